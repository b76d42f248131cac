package com.calnelor.delivery.cloud.tax.pur.purchaser.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceDetails;

import org.apache.ibatis.annotations.Mapper;

/**
 * 类描述... 采购发票明细Mapper接口
 */
@Mapper
public interface PurchaserInvoiceDetailsMapper extends BaseMapper<PurchaserInvoiceDetails> {
}
