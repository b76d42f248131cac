package com.calnelor.delivery.cloud.polydc.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceMainEntity;

import org.apache.ibatis.annotations.Mapper;

/** 销售方发票主表查询
 **/
@Mapper
public interface PolySellerInvoiceMainMapper extends BaseMapper<SellerInvoiceMainEntity> {
}
