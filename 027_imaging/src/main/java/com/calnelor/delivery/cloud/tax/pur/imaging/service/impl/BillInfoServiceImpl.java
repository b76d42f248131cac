/*
 * Keeps a local record of expense bills in step with the remote imaging bill service. pushBillTodo
 * sends a bill to the remote service and then saves the same data locally in the background
 * through the injected service bean. saveBillTodo inserts or updates that row by id or bill code.
 * pushBillStatus checks that the bill exists, publishes the status as an event, sends it to the
 * remote service and writes it locally. updateBillTicket and the image-url event listener change
 * other columns of the same rows. Bills can also be found through their invoices via the invoice
 * main service.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import cn.hutool.core.util.NumberUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.core.common.configuration.JanusConfig;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.XImagingBillService;
import com.calnelor.core.remote.domain.imaging.BusinessBillMain;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.api.common.ApiResult;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperation;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillStatus;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillTodo;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUrlUpdate;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInfo;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInvoiceMain;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillItem;
import com.calnelor.delivery.cloud.tax.pur.imaging.mapper.BillInfoMapper;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillInfoService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillInvoiceMainService;
import com.calnelor.delivery.cloud.transaction.TransactionEventPublisher;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 *  单据信息 服务实现类
 * </p>
 *
 */
@Service
public class BillInfoServiceImpl extends ServiceImpl<BillInfoMapper, BillInfo> implements IBillInfoService {

  private static final Logger log = LoggerFactory.getLogger(BillInfoServiceImpl.class);

  /** 配置信息. */
  @Autowired
  private JanusConfig janusConfig;

  @Autowired
  private IBillInfoService iBillInfoService;
  @Autowired
  private TransactionEventPublisher transactionEventPublisher;
  @Autowired
  private XImagingBillService xImagingBillService;
  @Autowired
  private IBillInvoiceMainService iBillInvoiceMainService;

  /**
   * Narrows findAllByInvoiceCodeAndInvoiceNo to bills whose status equals "2". A bill with a null
   * status is dropped, because the literal is the receiver of equals.
   */
  @Override
  public List<BillInfo> findByInvoiceCodeAndInvoiceNo(BillInvoiceMain billInvoiceMain) {
    // 仅保留状态为 "2" 的单据
    return findAllByInvoiceCodeAndInvoiceNo(billInvoiceMain).stream()
        .filter(billInfo -> "2".equals(billInfo.getStatus()))
        .collect(Collectors.toList());
  }

  @Override
  public List<BillInfo> findAllByInvoiceCodeAndInvoiceNo(BillInvoiceMain billInvoiceMain) {

    // Several invoice rows can point to one bill, so the ids go into a set. For example, invoice
    // rows with bill ids 5, 5 and 7 yield one batch lookup for {5, 7}.
    Set<Long> billIdSets = iBillInvoiceMainService.findByNoAndCode(billInvoiceMain).stream()
        .map(BillItem::getBillId)
        .collect(Collectors.toSet());

    // Returns an empty list without querying when no invoice matched, so selectBatchIds is never
    // called with an empty id set.
    return billIdSets.isEmpty() ? Collections.emptyList() : baseMapper.selectBatchIds(billIdSets);
  }


  /**
   * 报销单做业务日志记录
   */
  @AopOperation(businessTypeCode = "BILL_TODO",
      operateType = AopOperationEnum.OperateType.UPLOAD,
      businessKey = "#{#p0.billMain?.billCode}", keyword = "#{'单据类型:'+#p0.billMain?.billCodeType+',提单人:'+#p0.billMain?.userName+',有无影像:'+#p0.billMain?.isNeedScan}")
  @Override
  public GlobalResult pushBillTodo(ImagingBillTodo billTodo) {
    // 基础属性赋值
    BusinessBillMain billMain = billTodo.getBillMain();

    //补齐isNeedScan
    if (StringUtils.isBlank(billMain.getIsNeedScan())){
      // A blank scan flag is filled with "1" before anything reads it, so both the remote push and
      // the local row carry it.
      billMain.setIsNeedScan("1");
    }

    // Reuses the existing row for this bill code so that its id is kept and saveBillTodo updates
    // it. A fresh BillInfo has no id and is inserted.
    BillInfo billInfo = this.findByBillCode(billMain.getBillCode()).orElseGet(BillInfo::new);

    // The configured tenant is also written onto the outgoing bill, so the remote push and the
    // local copy carry the same tenant.
    long tenantId = NumberUtil.parseLong(janusConfig.getTenantId());
    billTodo.getBillMain().setTenantId(tenantId);
    billInfo.setTenantId(tenantId);
    billInfo.setBillCodeType(billMain.getBillCodeType());
    billInfo.setBillCodeSubType(billMain.getBillCodeSubType());
    billInfo.setIsBusinessExpenses(billMain.getIsBusinessExpenses());
    billInfo.setIsNeedScan(billMain.getIsNeedScan());
    billInfo.setPurchaserName(billMain.getPurchaserName());
    billInfo.setPurchaserTaxNo(billMain.getPurchaserTaxNo());
    billInfo.setTenantId(billMain.getTenantId());
    billInfo.setUserId(billMain.getUserId());
    billInfo.setUserName(billMain.getUserName());
    billInfo.setType(billMain.getType());
    billInfo.setOrgCode(billMain.getOrgCode());
    billInfo.setCreateTime(billMain.getCreateTime());
    billInfo.setTotalAmount(billMain.getTotalAmount());
    billInfo.setRemark(billMain.getRemark());
    billInfo.setSystemOrig(billMain.getSystemOrig());
    billInfo.setBillCode(billMain.getBillCode());

    // 推送到 外部接口影像单据待办
    JsonResult jsonResult = xImagingBillService.pushBillTodo(billTodo);
    // The remote result becomes the return value. The local save that follows runs on the common
    // pool and is not awaited. It runs whether or not the push succeeded, and a failed save does
    // not show in what is returned here.
    GlobalResult viewResult = ApiResult.toViewResult(jsonResult);

    // 存库
    CompletableFuture.runAsync(() -> iBillInfoService.saveBillTodo(billInfo));

    return viewResult;
  }


  /**
   * Inserts when the bill has no id and updates it otherwise. If the insert fails with a duplicate
   * key, this is treated as a concurrent insert of the same bill, and the data is written with
   * updateBillTodo instead.
   */
  @AopOperation(businessTypeCode = "BILL_TODO",
      operateType = AopOperationEnum.OperateType.UPLOAD1,
      businessKey = "#{#p0.billCode}", keyword = "#{'单据类型:'+#p0.billCodeType+',提单人:'+#p0.userName+',有无影像:'+#p0.isNeedScan}")
  @Override
  public GlobalResult saveBillTodo(BillInfo billInfo) {
    GlobalResult globalResult;
    // 基础ID为空，新增
    try {
      if (billInfo.getId() == null) {
        int rows = baseMapper.insert(billInfo);
        globalResult = ViewResult.of(rows > 0);
        globalResult.setMessage("属地新增待办" + (rows > 0 ? "成功" : "失败"));
      } // 基础ID存在，更新
      else {
        boolean success = updateBillTodo(billInfo);
        globalResult = ViewResult.of(success);
        globalResult.setMessage("属地更新待办" + (success ? "成功" : "失败"));
      }
    } // 并发操作，抛出异常当做更新处理
    catch (DuplicateKeyException e) {
      boolean success = updateBillTodo(billInfo);
      globalResult = ViewResult.of(success);
      globalResult.setMessage("属地新增并发更新待办" + (success ? "成功" : "失败"));
    }
    return globalResult;
  }

  private boolean updateBillTodo(BillInfo billInfo) {
    return lambdaUpdate()
        .set(BusinessBillMain::getTenantId, billInfo.getTenantId())
        .set(BusinessBillMain::getBillCodeType, billInfo.getBillCodeType())
        .set(BusinessBillMain::getBillCodeSubType, billInfo.getBillCodeSubType())
        .set(BusinessBillMain::getIsBusinessExpenses, billInfo.getIsBusinessExpenses())
        .set(BusinessBillMain::getIsNeedScan, billInfo.getIsNeedScan())
        .set(BusinessBillMain::getPurchaserName, billInfo.getPurchaserName())
        .set(BusinessBillMain::getPurchaserTaxNo, billInfo.getPurchaserTaxNo())
        .set(BusinessBillMain::getUserName, billInfo.getUserName())
        .set(BusinessBillMain::getUserId, billInfo.getUserId())
        .set(BusinessBillMain::getType, billInfo.getType())
        .set(BusinessBillMain::getOrgCode, billInfo.getOrgCode())
        .set(BusinessBillMain::getCreateTime, billInfo.getCreateTime())
        .set(BusinessBillMain::getTotalAmount, billInfo.getTotalAmount())
        .set(BusinessBillMain::getRemark, billInfo.getRemark())
        .set(BusinessBillMain::getSystemOrig, billInfo.getSystemOrig())
        .eq(billInfo.getId() == null, BusinessBillMain::getBillCode, billInfo.getBillCode())
        .eq(billInfo.getId() != null, BillInfo::getId, billInfo.getId()).update();
  }

  /**
   * All steps share one transaction that rolls back on any exception. The local status row is
   * written only after the remote call returns, whatever result that call carried.
   */
  @Transactional(rollbackFor = Exception.class)
  @AopOperation(businessTypeCode = "BILL_STATUS",
      operateType = AopOperationEnum.OperateType.UPLOAD,
      businessKey = "#{#p0.billCode}", keyword = "#{'状态: '+#p0.status + ', 退回类型: ' + #p0.handleType}")
  @Override
  public GlobalResult pushBillStatus(ImagingBillStatus imagingBillStatus) {
    String billCode = imagingBillStatus.getBillCode();

    // 租户id
    imagingBillStatus.setTenantId(janusConfig.getTenantId());

    // 先检查单据号是否存在
    List<BillInfo> billInfos = lambdaQuery().eq(BusinessBillMain::getBillCode, billCode).list();
    // An unknown bill code stops here, before any event is published or the remote service is
    // called.
    if (billInfos.isEmpty()) {
      return ViewResult.validateFailed("报销单待办不存在");
    }

    // 发送影像起草状态的消息
    if (log.isDebugEnabled()) {
      log.debug("publish event for imaging bill status - {}", JsonUtils.toJson(imagingBillStatus));
    }
    // The status is given to the transaction event publisher together with
    // SpringUtils::publishEvent, so local listeners receive it as a Spring event. This is queued
    // before the remote push.
    transactionEventPublisher.callAfterCompleteAsync(SpringUtils::publishEvent, imagingBillStatus);

    // 调用影像单据状态
    JsonResult jsonResult = xImagingBillService.pushBillStatus(imagingBillStatus);

    if (log.isDebugEnabled()) {
      log.debug("push bill status result - {}", JsonUtils.toJson(jsonResult));
    }
    GlobalResult globalResult = ApiResult.toViewResult(jsonResult);

    // 更新状态信息
    lambdaUpdate()
        .set(BusinessBillMain::getStatus, imagingBillStatus.getStatus())
        .set(BusinessBillMain::getHandleType, imagingBillStatus.getHandleType())
        .set(BusinessBillMain::getHandleRemark, imagingBillStatus.getHandleRemark())
        .eq(BusinessBillMain::getBillCode, billCode).update();

    return globalResult;
  }

  /**
   * Looks up the bill with this code and returns an empty Optional when none exists.
   */
  @Override
  public Optional<BillInfo> findByBillCode(String billCode) {
    return super.lambdaQuery().eq(BusinessBillMain::getBillCode, billCode).oneOpt();
  }

  @Override
  public GlobalResult updateBillTicket(BillInfo newBillInfo) {
    // With neither an id nor a bill code, neither eq condition below would apply and the update
    // would have no filter, so the call is refused.
    if (newBillInfo.getId() == null && StringUtils.isBlank(newBillInfo.getBillCode())) {
      log.warn("单据ID和单据号都是空，禁止更新");
      return ViewResult.failed("单据ID和单据号都是空，禁止更新");
    }

    // Matches by id when one is present and by bill code otherwise. Every listed column is written
    // as given, so a null field in newBillInfo clears that column.
    boolean bool = lambdaUpdate()
        .set(BillInfo::getBatchNo, Long.valueOf(newBillInfo.getBatchNo()))
        .set(BusinessBillMain::getStatus, newBillInfo.getStatus())
        .set(BusinessBillMain::getBillAmountWithoutTax, newBillInfo.getBillAmountWithoutTax())
        .set(BusinessBillMain::getBillAmountWithTax, newBillInfo.getBillAmountWithTax())
        .set(BusinessBillMain::getBillTaxAmount, newBillInfo.getBillTaxAmount())
        .set(BusinessBillMain::getImageId, newBillInfo.getImageId())
        .set(BusinessBillMain::getImageUrl, newBillInfo.getImageUrl())
        .set(BusinessBillMain::getOrgCode, newBillInfo.getOrgCode())
        .set(BusinessBillMain::getScanTime, newBillInfo.getScanTime())
        .set(BusinessBillMain::getWarningInfo, newBillInfo.getWarningInfo())
        .eq(null != newBillInfo.getId(), BillInfo::getId, newBillInfo.getId())
        .eq(null == newBillInfo.getId(), BusinessBillMain::getBillCode, newBillInfo.getBillCode())
        .update();
    return ViewResult.of(bool);
  }


  /**
   * Runs only for events that carry an image id. It sets the image url on every bill with that
   * image id, even when the url is blank. BillInvoiceMainServiceImpl handles the same event for
   * the invoice rows.
   */
  @EventListener(condition = "#imagingUrlUpdate.imageId != null")
  public void handleImagingUrlUpdate(ImagingUrlUpdate imagingUrlUpdate) {
    boolean success = lambdaUpdate()
        .set(BusinessBillMain::getImageUrl, imagingUrlUpdate.getImageUrl())
        .eq(BusinessBillMain::getImageId, imagingUrlUpdate.getImageId()).update();

    // success is false when no bill has this image id.
    log.debug("Update bill image url - [{}]{}", success, JsonUtils.toJson(imagingUrlUpdate));
  }
}
