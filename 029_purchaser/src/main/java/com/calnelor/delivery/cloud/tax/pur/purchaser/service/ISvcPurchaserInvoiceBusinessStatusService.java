package com.calnelor.delivery.cloud.tax.pur.purchaser.service;

import com.calnelor.core.remote.domain.BizStatus;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.tax.pur.purchaser.domain.InvoicePoolAccountingStatus;
import com.calnelor.delivery.cloud.tax.pur.purchaser.domain.InvoicePoolPaymentStatus;

import java.util.Collection;

/**
 * 上传发票状态服务接口
 * 
 */
public interface ISvcPurchaserInvoiceBusinessStatusService {
  /**
   * 实时上传发票业务状态
   * 
   * @param bizStatusDto
   * @return
   */
  AjaxResult uploadBusinessStatus(BizStatus bizStatusDto);

  /**
   * 检查和处理发票业务状态
   * 
   * @param bizStatusDto
   * @return
   */
  AjaxResult handleBusinessStatus(BizStatus bizStatusDto);

  /**
   * 实时上传发票支付状态
   * 
   * @param paymentStatus
   * @return
   */
  AjaxResult uploadInvoicePaymentStatus(InvoicePoolPaymentStatus paymentStatus);

  /**
   * 实时上传发票入账状态
   * 
   * @param accountingStatus
   * @return
   */
  AjaxResult uploadInvoiceAccountingStatus(InvoicePoolAccountingStatus accountingStatus);

  /**
   * 接收杆塔平台消息业务
   * 
   * @param msgBodys 消息
   * @return
   */
  AjaxResult acceptTowerExternalPurchaser(Collection<Object> msgBodys);

  /**
   * 接收杆塔平台消息业务
   * 
   * @param msgBody 消息
   * @return
   */
  AjaxResult acceptTowerExternalPurchaser(Object... msgBody);
}
