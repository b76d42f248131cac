/*
 * Extends the generic IService for BillSaleList with two list lookups, one keyed by a Long id and
 * one by a BillPage.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillPage;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillSaleList;

import java.util.List;

public interface IBillSaleListService extends IService<BillSaleList> {

  List<BillSaleList> findByBillId(Long pageId);

  List<BillSaleList> findByBillPage(BillPage billPage);

}
