/*
 * Extends the generic IService for BillPage with a list lookup and a boolean check, both keyed by
 * bill code. It adds a save that takes an ImagingBillReceiveMsg and returns a ViewResult typed to
 * BillPage.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillReceiveMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillPage;

import java.util.List;

public interface IBillPageService extends IService<BillPage> {

  List<BillPage> findByBillCode(String billCode);

  boolean checkBillPage(String billCode);

  ViewResult<BillPage> saveBillPage(ImagingBillReceiveMsg billReceiveMsg);
}
