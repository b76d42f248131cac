/*
 * Interface fields are implicitly public static final, so this queue name is a shared constant.
 */
package com.calnelor.delivery.cloud.tax.api.constants;

public interface JanusQueueNames {
    // 向发票池同步发票数据
    String PURCHASER_INVOICE_SYNC = "purchaserInvoiceSync";
}
