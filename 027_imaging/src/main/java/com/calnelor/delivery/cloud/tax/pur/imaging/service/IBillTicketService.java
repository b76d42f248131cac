/*
 * Unlike the entity services, this contract has no IService base, so it offers no generic
 * persistence. It declares two operations on a received bill message.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillReceiveMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInfo;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillPage;

public interface IBillTicketService {

  ViewResult<String> handleBillTicketReceiveMsg(ImagingBillReceiveMsg billReceiveMsg);

  /**
   * Unlike the single-argument handler, this one also receives the BillInfo and BillPage alongside
   * the message, and it returns a GlobalResult.
   */
  GlobalResult hanldeBillData(ImagingBillReceiveMsg billReceiveMsg, BillInfo billInfo,
      BillPage billPage);

}
