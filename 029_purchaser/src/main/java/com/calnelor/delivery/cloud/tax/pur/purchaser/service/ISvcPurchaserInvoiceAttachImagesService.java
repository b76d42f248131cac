/*
 * Declares one operation that stores a list of attachment images against the invoice id it is
 * given.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.service;

import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceAttachImageEntity;

import java.util.List;

public interface ISvcPurchaserInvoiceAttachImagesService {
    void saveNewTx(final List<PurchaserInvoiceAttachImageEntity> invoiceAttachImagesList, final Long invoiceId);
}
