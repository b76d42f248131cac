/*
 * Declares one operation that saves a list of compliance records against the invoice id it is
 * given.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.service;

import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceComplianceEntity;

import java.util.List;

public interface ISvcPurchaserInvoiceComplianceService {

    void saveNewTx(final List<PurchaserInvoiceComplianceEntity> complianceList, final Long invoiceId);

}
