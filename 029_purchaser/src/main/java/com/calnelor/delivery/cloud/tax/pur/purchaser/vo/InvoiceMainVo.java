/*
 * Request body for adding a purchaser invoice, carrying only the inherited main-table fields.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.vo;

import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceMain;

/**
 * 新增进项发票的请求体，字段同进项发票主表
 */
public class InvoiceMainVo extends PurchaserInvoiceMain {

    private static final long serialVersionUID = 1L;
}
