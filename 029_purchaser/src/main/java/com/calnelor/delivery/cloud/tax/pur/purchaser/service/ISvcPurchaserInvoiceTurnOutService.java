/*
 * Declares one operation that uploads an invoice turn-out entity and reports the outcome as an
 * AjaxResult.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.service;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.gen.purchaser.entity.InvoiceTurnOutEntity;

/**
 * 上传发票转出服务接口
 * 
 */
public interface ISvcPurchaserInvoiceTurnOutService {

    AjaxResult uploadInvoiceTurnOut(InvoiceTurnOutEntity invoiceTurnOutEntity);
}
