/*
 * Extends the generic IService for BillTicketAttach with two list lookups, one keyed by a Long id
 * and one by a BillPage.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillPage;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillTicketAttach;

import java.util.List;

public interface IBillTicketAttachService extends IService<BillTicketAttach> {

  List<BillTicketAttach> findByBillId(Long pageId);

  List<BillTicketAttach> findByBillPage(BillPage billPage);

}
