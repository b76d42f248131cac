/*
 * Generic lookup contract returning lists of T, found either by bill code or by a BillPage.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillPage;

import java.util.List;

public interface IBillCommonService<T> {

  List<T> findByBillCode(String billCode);

  List<T> findByBillPage(BillPage billPage);
}
