/*
 * Handles an invoice authentication request by validating it and filling defaults, then inserting
 * or updating a local record keyed by invoice number and code. It next copies that record into a
 * remote request, calls XPurchaserInvoiceService.invoiceAuth, and maps the reply to success only
 * when the returned code equals ApiResult.XFORCE_REQUEST_CODE.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.service.impl;

import com.calnelor.core.common.configuration.JanusConfig;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.XPurchaserInvoiceService;
import com.calnelor.core.remote.domain.purchaser.InvoiceAuthRequest;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.DataDict;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.component.DataDictCache;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.gen.purchaser.entity.InvoiceAuthRequestEntity;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceMainEntity;
import com.calnelor.delivery.cloud.gen.purchaser.service.IInvoiceAuthRequestService;
import com.calnelor.delivery.cloud.gen.purchaser.service.IPurchaserInvoiceMainService;
import com.calnelor.delivery.cloud.tax.api.common.ApiResult;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.ISvcPurchaserInvoiceAuthRequestService;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 发票认证请求服务实现
 * 
 */
@Service
public class SvcPurchaserInvoiceAuthRequestServiceImpl
    implements
      ISvcPurchaserInvoiceAuthRequestService {

  private static final Logger log =
      LoggerFactory.getLogger(SvcPurchaserInvoiceAuthRequestServiceImpl.class);

  @Autowired
  private JanusConfig janusConfig;

  @Autowired
  private XPurchaserInvoiceService xPurchaserInvoiceService;

  @Autowired
  private IInvoiceAuthRequestService iInvoiceAuthRequestService;

  @Autowired
  private IPurchaserInvoiceMainService iPurchaserInvoiceMainService;

  /**
   * The key expression joins the first argument's invoiceNo and invoiceCode with a hyphen, e.g.
   * 0001 and 1100 give "0001-1100".
   */
  @AopOp(businessTypeCode = "INVOICE_AUTH_REQUEST", operateType = AopOpOperateType.UPLOAD,
      businessKey = "#{#p0.invoiceNo+'-'+#p0.invoiceCode}")
  @Override
  public AjaxResult invoiceAuthRequest(InvoiceAuthRequestEntity invoiceAuthRequestEntity) {
    // Validation also changes the entity (tenant, customer and xcode defaults), so the saved row
    // and the remote request both carry those values.
    AjaxResult validResult = invoiceAuthValidation(invoiceAuthRequestEntity);
    if (!validResult.isOk()) {
      return validResult;
    }
    // MyBatis-Plus one() expects at most a single row for this number and code pair.
    InvoiceAuthRequestEntity dbInvoiceAuthEntity = iInvoiceAuthRequestService.lambdaQuery()
        .eq(InvoiceAuthRequestEntity::getInvoiceNo, invoiceAuthRequestEntity.getInvoiceNo())
        .eq(InvoiceAuthRequestEntity::getInvoiceCode, invoiceAuthRequestEntity.getInvoiceCode())
        .one();
    if (dbInvoiceAuthEntity == null) {
      iInvoiceAuthRequestService.save(invoiceAuthRequestEntity);
    } else {
      // Reusing the stored id makes updateById overwrite that row instead of inserting a second
      // one.
      invoiceAuthRequestEntity.setId(dbInvoiceAuthEntity.getId());
      iInvoiceAuthRequestService.updateById(invoiceAuthRequestEntity);
    }
    InvoiceAuthRequest invoiceAuthRequest = new InvoiceAuthRequest();
    BeanUtils.copyObject(invoiceAuthRequestEntity, invoiceAuthRequest);
    // The record is saved before this remote call is made.
    JsonResult<?> jsonResult = xPurchaserInvoiceService.invoiceAuth(invoiceAuthRequest);
    if (jsonResult.isSuccess()) {
      // The remote data is parsed from its string form; a null data field makes toString throw
      // here.
      AjaxResult data =
          JsonUtils.fromJson(jsonResult.getData().toString(), AjaxResult.class);
      if (ApiResult.XFORCE_REQUEST_CODE.intValue() == data.getCode()) {
        return ViewResult.success("认证请求成功");
      }
      // A reply with any other code is reported as failed, using the remote message.
      return ViewResult.failed(data.getMessage());
    } else {
      log.info("认证请求返回：{}", jsonResult);
      return ViewResult.failed(jsonResult.getMessage());
    }
  }

  /**
   * Returns the first failing rule in order: null request, number, code, tax period. isEmpty
   * rejects only null or "", so "  " passes, while isBlank below treats whitespace as missing.
   */
  public AjaxResult invoiceAuthValidation(InvoiceAuthRequestEntity invoiceAuthRequest) {

    // 直接从缓存获取可认证的发票类型
    List<DataDict> invoiceTypeList = DataDictCache.getInstance().getDictItems("AUTH_INVOICE_TYPE");

    if (invoiceAuthRequest == null) {
      log.debug("认证条件不满足,请确认后重试!");
      return ViewResult.failed("认证条件不满足,请确认后重试!");
    }
    if (StringUtils.isEmpty(invoiceAuthRequest.getInvoiceNo())) {
      log.debug("发票号码不能为空!");
      return ViewResult.failed("发票号码不能为空!");
    }
    if (StringUtils.isEmpty(invoiceAuthRequest.getInvoiceCode())) {
      log.debug("发票代码不能为空!");
      return ViewResult.failed("发票代码不能为空!");
    }
    if (StringUtils.isEmpty(invoiceAuthRequest.getTaxPeriod())) {
      log.debug("认证所属期不能为空!");
      return ViewResult.failed("认证所属期不能为空!");
    }

    // 默认为janus配置的租户代码
    if (StringUtils.isBlank(invoiceAuthRequest.getTenantCode())) {
      invoiceAuthRequest.setTenantCode(janusConfig.getTenantCode());
    }
    // 购方代码默认也为janus配置的租户代码
    if (StringUtils.isBlank(invoiceAuthRequest.getCustomerNo())) {
      invoiceAuthRequest.setCustomerNo(janusConfig.getTenantCode());
    }
    // 这里的xcode设置为hardcode
    invoiceAuthRequest.setXcode("EL");

    // 已有发票的类型需在AUTH_INVOICE_TYPE字典中
    Optional<PurchaserInvoiceMainEntity> purchaserInvoiceMainEntityOpt =
        iPurchaserInvoiceMainService.lambdaQuery()
            .eq(PurchaserInvoiceMainEntity::getInvoiceNo, invoiceAuthRequest.getInvoiceNo())
            .eq(PurchaserInvoiceMainEntity::getInvoiceCode, invoiceAuthRequest.getInvoiceCode())
            .oneOpt();
    // The type rule applies only when a matching invoice exists locally; otherwise the request
    // passes.
    if (purchaserInvoiceMainEntityOpt.isPresent()) {
      String invoiceType = purchaserInvoiceMainEntityOpt.get().getInvoiceType();
      // The type must equal some AUTH_INVOICE_TYPE item value exactly; a null type or an empty
      // dictionary always fails.
      if (invoiceTypeList.stream().noneMatch(item -> item.getValue().equals(invoiceType))) {
        log.debug("发票类型只能是s,ct,v,se");
        return ViewResult.failed("发票类型只能是s,ct,v,se");
      }
    }
    return ViewResult.success();
  }
}
