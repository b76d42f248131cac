/*
 * Service contract for PurchaserInvoiceDetails line items: besides IService CRUD, it declares a
 * list lookup driven by a details object and a batch save keyed by the owning invoiceMainId.
 */
package com.calnelor.delivery.cloud.tax.pur.api.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceDetails;

import java.util.List;

public interface IPurInvoiceDetailsService extends IService<PurchaserInvoiceDetails> {

    List<PurchaserInvoiceDetails> list(PurchaserInvoiceDetails details);

    void saveNewTx(List<PurchaserInvoiceDetails> detailsList, Long invoiceMainId);
}
