/*
 * Declares one operation that saves a list of invoice detail entities under the given invoice id.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.service;

import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceDetailsEntity;

import java.util.List;

public interface ISvcPurchaserInvoiceDetailsService {
    void saveNewTx(final List<PurchaserInvoiceDetailsEntity> detailsList, final Long invoiceId);
}
