package com.calnelor.delivery.cloud.tax.pur.purchaser.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceDetails;

/**
 * 类描述... 采购发票明细服务类
 */
public interface IPurchaserInvoiceDetailsService extends IService<PurchaserInvoiceDetails> {

}
