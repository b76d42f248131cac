/*
 * Extends the generic MyBatis-Plus IService for BillInfo with two list lookups keyed by a
 * BillInvoiceMain and a single lookup by bill code. It also declares four operations that take a
 * to-do, a status or a BillInfo and report their outcome as a GlobalResult.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillStatus;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillTodo;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInfo;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInvoiceMain;

import java.util.List;
import java.util.Optional;

public interface IBillInfoService extends IService<BillInfo> {

  List<BillInfo> findByInvoiceCodeAndInvoiceNo(BillInvoiceMain billInvoiceMain);

  List<BillInfo> findAllByInvoiceCodeAndInvoiceNo(BillInvoiceMain billInvoiceMain);

  GlobalResult pushBillTodo(ImagingBillTodo imagingBillTodo);

  GlobalResult pushBillStatus(ImagingBillStatus billStatus);

  /**
   * The result is wrapped in Optional, so callers test for presence instead of comparing with
   * null.
   */
  Optional<BillInfo> findByBillCode(String billCode);

  GlobalResult updateBillTicket(BillInfo billInfo);

  GlobalResult saveBillTodo(BillInfo billInfo);

}
