package com.calnelor.delivery.cloud.tax.sale.invoice.service;

/**
 * 开销项票通知回调
 *
 */
public interface ISellerInvoiceFeedbackService {

}
