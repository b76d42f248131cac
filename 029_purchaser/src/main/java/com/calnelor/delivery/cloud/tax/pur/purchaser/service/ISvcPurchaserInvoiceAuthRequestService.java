/*
 * Declares the single entry point that takes an invoice authentication request entity and reports
 * the outcome as an AjaxResult.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.service;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.gen.purchaser.entity.InvoiceAuthRequestEntity;

/**
 * 发票认证请求服务接口
 * 
 */
public interface ISvcPurchaserInvoiceAuthRequestService {
  AjaxResult invoiceAuthRequest(InvoiceAuthRequestEntity invoiceAuthRequestDto);
}
