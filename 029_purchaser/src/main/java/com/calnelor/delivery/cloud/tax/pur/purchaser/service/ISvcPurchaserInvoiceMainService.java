package com.calnelor.delivery.cloud.tax.pur.purchaser.service;

import com.calnelor.core.remote.domain.BizStatus;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceMainEntity;
import com.calnelor.delivery.cloud.tax.api.domain.InvoiceIdentify;

import java.util.List;
import java.util.Optional;

/**
 * 发票主信息服务接口
 * 
 */
public interface ISvcPurchaserInvoiceMainService {

  /**
   * 实时上传更新发票业务状态
   * 
   * @param bizStatusDto
   * @return
   */
  AjaxResult updateBizStatus(BizStatus bizStatusDto);

  /**
   * 保存对象使用新的事务
   * 
   * @param invoiceMainEntity
   * @return
   */
  boolean saveUseNewTx(final PurchaserInvoiceMainEntity invoiceMainEntity);

  /**
   * 根据发票号码和发票代码获取一条发票信息
   * 
   * @param invoiceIdentify
   * @return
   */
  Optional<PurchaserInvoiceMainEntity> getByCodeAndNo(final InvoiceIdentify invoiceIdentify);

  /**
   * 根据发票号码和发票代码获取一条发票信息
   * 
   * @param invoiceNo
   * @param invoiceCode
   * @return
   */
  Optional<PurchaserInvoiceMainEntity> getByCodeAndNo(final String invoiceNo, final String invoiceCode);

  /**
   * 批量删除发票(逻辑)
   * 
   * @param purchaserInvoiceIdList
   * @return
   */
  AjaxResult batchDelete(List<Long> purchaserInvoiceIdList);

  /**
   * 获取发票所有的信息
   * 
   * @param invoiceIdentifyDto
   * @return
   */
  AjaxResult getJsonView(InvoiceIdentify invoiceIdentifyDto);
}
