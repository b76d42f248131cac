/*
 * Turns an incoming invoice JSON payload into purchaser invoice main and detail records.
 * doInitialConsume reshapes the payload in place by dropping two keys, flattening invoiceExtend
 * into top-level camel-case keys and renaming keys through fieldsMaps. doDispatchConsume then
 * loads the stored invoice matching the payload's number and code, or a blank entity, and diffs
 * the payload against it. saveInvoiceMain saves that result, and saveInvoiceDetails stores the
 * converted detail rows under the saved entity's id. Calls are expected in that order, since each
 * step reads the previous step's output.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.component.EntityDomainExtra;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceDetailsEntity;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceMainEntity;
import com.calnelor.delivery.cloud.tax.api.domain.InvoiceIdentify;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.IPurchaserInvoiceSyncService;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.ISvcPurchaserInvoiceDetailsService;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.ISvcPurchaserInvoiceMainService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Service;

/**
 * 发票同步服务实现
 * 
 */
@Service
@ConfigurationProperties(prefix = "delivery.cloud.purchaser.invoice.sync")
public class PurchaserInvoiceSyncServiceImpl implements IPurchaserInvoiceSyncService {
  private static final Logger log = LoggerFactory.getLogger(PurchaserInvoiceSyncServiceImpl.class);

  /** 字段转换属性映射 */
  private Map<String, String> fieldsMaps = new HashMap<>();

  @Autowired
  private ISvcPurchaserInvoiceMainService iSvcPurchaserInvoiceMainService;

  @Autowired
  private ISvcPurchaserInvoiceDetailsService iSvcPurchaserInvoiceDetailsService;

  @Override
  public AjaxResult doInitialConsume(JSONObject payloadData) {
    // fluentRemove returns the same object, so both removals change payloadData itself; callers
    // must keep using that instance, because the returned result carries none of the changes.
    payloadData.fluentRemove("id")// 这里删除id,避免出现id不一致的问题
        .remove("businessExtend");// 这里的businessExtend是作为扩展字段直接不用了,

    // 转换为二级属性
    JSONObject invoiceExtend = payloadData.getJSONObject("invoiceExtend");
    // If invoiceExtend is missing, getJSONObject yields null and the forEach below throws.
    // Removing it first keeps the nested copy out of the flattened payload.
    payloadData.remove("invoiceExtend");
    // putIfAbsent lets top-level keys win, e.g. an extend key tax_rate becomes taxRate and is
    // dropped when the payload already has taxRate.
    invoiceExtend.forEach((k, v) -> payloadData.putIfAbsent(StrUtil.toCamelCase(k), v));

    // 关键字段名称替换
    fieldsMaps.forEach((k, v) -> {
      // This runs after flattening, so renames also apply to keys from invoiceExtend. An existing
      // value under the target name is overwritten. With no mapping set nothing is renamed.
      if (payloadData.containsKey(k)) {
        // remove returns the old value, so the value moves rather than being copied; e.g. a
        // mapping a→invoiceNo leaves only invoiceNo holding a's value.
        payloadData.put(v, payloadData.remove(k));
      }
    });

    // Always success; the real output is the mutated payloadData.
    return ViewResult.success();
  }

  @Override
  public EntityDomainExtra doDispatchConsume(JSONObject payloadData) {
    // Read after renaming, so fieldsMaps must yield exactly these key names.
    String invoiceNo = payloadData.getString("invoiceNo");
    String invoiceCode = payloadData.getString("invoiceCode");
    InvoiceIdentify invoiceIdentify = new InvoiceIdentify(invoiceNo, invoiceCode);
    // With no stored match, the diff runs against an empty entity, so the payload is applied as a
    // new record.
    PurchaserInvoiceMainEntity oldInvoiceMainEntity = iSvcPurchaserInvoiceMainService
        .getByCodeAndNo(invoiceIdentify).orElseGet(PurchaserInvoiceMainEntity::new);
    return new EntityDomainExtra<>(oldInvoiceMainEntity).diffByMap(payloadData);
  }

  @Override
  public ViewResult<PurchaserInvoiceMainEntity> saveInvoiceMain(
      EntityDomainExtra entityDomainExtra) {
    // The cast relies on the extra wrapping a PurchaserInvoiceMainEntity, as doDispatchConsume
    // builds it; anything else throws ClassCastException.
    PurchaserInvoiceMainEntity invoiceMainEntity =
        (PurchaserInvoiceMainEntity) entityDomainExtra.toEntityObj();
    boolean bool = iSvcPurchaserInvoiceMainService.saveUseNewTx(invoiceMainEntity);
    // The flag comes from saveUseNewTx, but the entity is attached as data even when saving
    // reports false.
    return ViewResult.of(bool).data(invoiceMainEntity);
  }

  @Override
  public void saveInvoiceDetails(PurchaserInvoiceMainEntity invoiceMainEntity,
      JSONArray invoiceDetails) {
    // 保存发票明细信息
    List<PurchaserInvoiceDetailsEntity> detailsList = invoiceDetails.stream()
        .map(this::toInvoiceDetail).collect(Collectors.toList());
    // Each array element must be a Map for toInvoiceDetail's cast; an empty array passes an empty
    // list.
    iSvcPurchaserInvoiceDetailsService.saveNewTx(detailsList, invoiceMainEntity.getId());
  }

  /**
   * 发票明细的对象转换
   * 
   * @param detail
   * @return
   */
  public PurchaserInvoiceDetailsEntity toInvoiceDetail(Object detail) {
    return new EntityDomainExtra<>(PurchaserInvoiceDetailsEntity.class)
        .extraByMap((Map<String, Object>) detail).toEntityObj();
  }


  public ISvcPurchaserInvoiceMainService getISvcPurchaserInvoiceMainService() {
    return iSvcPurchaserInvoiceMainService;
  }

  public ISvcPurchaserInvoiceDetailsService getISvcPurchaserInvoiceDetailsService() {
    return iSvcPurchaserInvoiceDetailsService;
  }

  public void setISvcPurchaserInvoiceMainService(
      ISvcPurchaserInvoiceMainService iSvcPurchaserInvoiceMainService) {
    this.iSvcPurchaserInvoiceMainService = iSvcPurchaserInvoiceMainService;
  }

  public void setISvcPurchaserInvoiceDetailsService(
      ISvcPurchaserInvoiceDetailsService iSvcPurchaserInvoiceDetailsService) {
    this.iSvcPurchaserInvoiceDetailsService = iSvcPurchaserInvoiceDetailsService;
  }

  /**
   * Spring Boot binds the fieldsMaps entry under this class's configuration prefix through this
   * setter, replacing the default empty map.
   */
  public void setFieldsMaps(Map<String, String> fieldsMaps) {
    this.fieldsMaps = fieldsMaps;
  }

  public Map<String, String> getFieldsMaps() {
    return fieldsMaps;
  }
}
