package com.calnelor.delivery.cloud.tax.sale.seller.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerInvoiceDetails;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
@Mapper
public interface SellerInvoiceDetailsMapper extends BaseMapper<SellerInvoiceDetails> {

}
