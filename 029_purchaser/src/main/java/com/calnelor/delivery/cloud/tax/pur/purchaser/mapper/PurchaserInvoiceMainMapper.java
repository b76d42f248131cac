package com.calnelor.delivery.cloud.tax.pur.purchaser.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceMain;

import org.apache.ibatis.annotations.Mapper;

/**
 * 类描述... 采购发票主表Mapper接口
 */
@Mapper
public interface PurchaserInvoiceMainMapper extends BaseMapper<PurchaserInvoiceMain> {
}
