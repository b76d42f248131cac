/*
 * Extends the generic IService for BillInvoiceDetails with two list lookups, one keyed by a Long
 * id and one by a BillPage.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInvoiceDetails;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillPage;

import java.util.List;

public interface IBillInvoiceDetailsService extends IService<BillInvoiceDetails> {

  List<BillInvoiceDetails> findByBillId(Long pageId);

  List<BillInvoiceDetails> findByBillPage(BillPage billPage);
}
