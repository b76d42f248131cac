package com.calnelor.delivery.cloud.tax.pur.purchaser.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.component.EntityDomainExtra;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceMainEntity;

/**
 * 发票同步服务接口
 * 
 */
public interface IPurchaserInvoiceSyncService {
  /**
   * 初始化消费
   * 
   * @param payloadData
   * @return
   */
  AjaxResult doInitialConsume(JSONObject payloadData);

  /**
   * 分发消息
   * 
   * @param payloadData
   * @return
   */
  EntityDomainExtra doDispatchConsume(JSONObject payloadData);

  /**
   * 保存发票主表
   * 
   * @param entityDomainExtra
   * @return
   */
  ViewResult<PurchaserInvoiceMainEntity> saveInvoiceMain(EntityDomainExtra entityDomainExtra);

  /**
   * 保存发票明细
   * 
   * @param invoiceMainEntity
   * @param invoiceDetails
   */
  void saveInvoiceDetails(PurchaserInvoiceMainEntity invoiceMainEntity, JSONArray invoiceDetails);
}
