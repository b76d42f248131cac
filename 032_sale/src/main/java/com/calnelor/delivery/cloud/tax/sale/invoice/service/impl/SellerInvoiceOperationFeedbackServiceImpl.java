/*
 * Handles result messages for abandon and red-flush operations on a seller invoice and records the
 * outcome on the invoice row. process takes businessNo (used as the invoice number), operationType
 * and invoiceCode from the message header, finds the invoice through ISellerInvoiceManageService,
 * and passes it to processSellerInvoice. That method sets status fields from the payload code,
 * saves the entity, and hands it to IRetryableDispatcher under the key invoiceNo_invoiceCode. The
 * whole run shares one transaction that rolls back on any exception.
 */
package com.calnelor.delivery.cloud.tax.sale.invoice.service.impl;

import com.calnelor.core.common.constan.InvoiceStatusEnum;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.auxiliary.retryable.IRetryableDispatcher;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceMainEntity;
import com.calnelor.delivery.cloud.gen.seller.service.ISellerInvoiceMainService;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessage;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessageHandler;
import com.calnelor.delivery.cloud.tax.sale.common.constan.InvoiceAbandonProcessStatusEnum;
import com.calnelor.delivery.cloud.tax.sale.common.constan.InvoiceRedFlushProcessStatusEnum;
import com.calnelor.delivery.cloud.tax.sale.invoice.domain.SellerInvoiceOperationReceiveMsg;
import com.calnelor.delivery.cloud.tax.sale.invoice.service.ISellerInvoiceManageService;

import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 对发票操作结果反馈，增加接收消息,处理对应发票状态
 */
@Service
@SealedRecMessage("invoiceOperationType")
public class SellerInvoiceOperationFeedbackServiceImpl implements
    SealedRecMessageHandler<SellerInvoiceOperationReceiveMsg> {

  private static final Logger log = LoggerFactory
      .getLogger(SellerInvoiceOperationFeedbackServiceImpl.class);

  @Autowired
  private IRetryableDispatcher iRetryableDispatcher;

  @Autowired
  private ISellerInvoiceManageService iSellerInvoiceManageService;

  @Autowired
  private ISellerInvoiceMainService iSellerInvoiceMainService;

  /**
   * process 消息处理
   *
   * @param janusCoreReceiveMsg
   *        消息
   * @return 处理结果
   */
  @Override
  @Transactional(rollbackFor = Exception.class)
  @AopOp(
      businessTypeCode = "INVOICE_OPERATION_TYPE",
      keyword = "#{#p0.sealedRecMessage.header.others['businessNo']}",
      businessKey = "#{#p0.sealedRecMessage.header.others['businessNo']}",
      operateType = AopOpOperateType.DISPATCH
  )
  public AjaxResult process(JanusCoreReceiveMsg<SellerInvoiceOperationReceiveMsg> janusCoreReceiveMsg) {
    String operationType;
    String businessNo;
    String invoiceCode;
    // Every routing value comes from the header's others map, not from the payload.
    Map<String, String> others = janusCoreReceiveMsg.getSealedRecMessage().getHeader().getOthers();
    // 获取必要参数
    businessNo = others.get("businessNo");
    operationType = others.get("operationType");

    // 校验参数
    if (StringUtils.isBlank(operationType) || StringUtils.isBlank(businessNo)) {
      log.info("operationType 或 businessNo 为空 . operationType={} ,businessNo={}",operationType,businessNo);
      return ViewResult.validateFailed("operationType或businessNo为空" + "operationType={"+operationType+"} ,businessNo={"+businessNo+"}");
    }
    invoiceCode = others.get("invoiceCode");
    // Arguments go in the order code then number, with businessNo acting as the invoice number.
    Optional<SellerInvoiceMainEntity> sellerInvoiceOp = iSellerInvoiceManageService.findByInvoiceNoAndCode(invoiceCode, businessNo);
    // A missing invoice returns a validation failure instead of throwing, so this path neither
    // rolls back nor dispatches anything.
    if (sellerInvoiceOp.isPresent()) {
      return processSellerInvoice(janusCoreReceiveMsg,sellerInvoiceOp.get());
    } else {
      log.info("根据发票号码查询发票为空={}",businessNo);
      return ViewResult.validateFailed("根据发票号码查询发票为空businessNo" + businessNo);
    }
  }

  /**
   * 处理发票操作结果反馈.
   * 根据operationType判断 <br/> 1. abandon 废弃 2. redflush 红冲
   *
   * @param janusCoreReceiveMsg
   *        消息
   * @param invoiceMainEntity
   *        销项发票数据
   * @return 消费结果
   */
  protected AjaxResult processSellerInvoice(JanusCoreReceiveMsg<SellerInvoiceOperationReceiveMsg> janusCoreReceiveMsg,
                                            SellerInvoiceMainEntity invoiceMainEntity) {

    SellerInvoiceOperationReceiveMsg payloadObj = janusCoreReceiveMsg.getPayload();
    Map<String, String> others = janusCoreReceiveMsg.getSealedRecMessage().getHeader().getOthers();
    // The operation type is read again from the same header because process passes only the
    // message and the entity.
    String operationType = others.get("operationType");
    String code = payloadObj.getCode();
    String message = payloadObj.getMessage();
    // The red flush status is first set to INVOICE_REDFLUSH_5; any code other than "-1", null
    // included, then overrides it to INVOICE_REDFLUSH_4 and marks the invoice STATUS_REDRUSH, so
    // code "-1" leaves the invoice status unchanged.
    if ("redflush".equals(operationType)) {
      // 红冲状态处理
      invoiceMainEntity.setRedProcessStatus(InvoiceRedFlushProcessStatusEnum.INVOICE_REDFLUSH_5.getCode());
      invoiceMainEntity.setRedProcessRemark(message);
      if (!"-1".equals(code)) {
        // 红冲处理失败和成功区别处理
        invoiceMainEntity.setStatus(InvoiceStatusEnum.STATUS_REDRUSH.getCode());
        invoiceMainEntity.setRedProcessStatus(InvoiceRedFlushProcessStatusEnum.INVOICE_REDFLUSH_4.getCode());
      }
    }
    // Abandon follows the same pattern with INVOICE_ABANDON_5, then INVOICE_ABANDON_4 and
    // STATUS_OBSOLETE; any other operation type changes no fields but is still saved and
    // dispatched.
    if ("abandon".equals(operationType)) {
      invoiceMainEntity.setInvalidProcessStatus(InvoiceAbandonProcessStatusEnum.INVOICE_ABANDON_5.getCode());
      invoiceMainEntity.setInvalidProcessRemark(message);
      // 作废处理失败和成功区别处理
      if (!"-1".equals(code)) {
        invoiceMainEntity.setStatus(InvoiceStatusEnum.STATUS_OBSOLETE.getCode());
        invoiceMainEntity.setInvalidProcessStatus(InvoiceAbandonProcessStatusEnum.INVOICE_ABANDON_4.getCode());
      }
    }
    // The save happens before the dispatch within the transaction, so if doDispatch throws, the
    // status change is rolled back too.
    iSellerInvoiceMainService.saveOrUpdate(invoiceMainEntity);
    // 分发发票操作结果，进行后续同步处理
    iRetryableDispatcher
        .doDispatch("invoiceOperationType",
            String.format("%s_%s", invoiceMainEntity.getInvoiceNo(), invoiceMainEntity.getInvoiceCode()),
            new Object[]{
                invoiceMainEntity
            });
    // Success is returned whether or not the operation type matched either branch.
    return ViewResult.success();
  }
}
