/*
 * Extends the generic IService for BillInvoiceMain with three list lookups, keyed by a Long id, by
 * another BillInvoiceMain, or by a BillPage.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInvoiceMain;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillPage;

import java.util.List;

public interface IBillInvoiceMainService extends IService<BillInvoiceMain> {

  List<BillInvoiceMain> findByBillId(Long pageId);

  List<BillInvoiceMain> findByNoAndCode(BillInvoiceMain billInvoiceMain);

  List<BillInvoiceMain> findByBillPage(BillPage billPage);

}
