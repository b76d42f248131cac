/*
 * Handles automatic-issue responses that arrive as sealed messages tagged "autoMakeInoiceType".
 * Each payload is passed to the retryable dispatcher under that same key, together with the
 * response's sales bill numbers. The call runs in a transaction rolled back on any exception. The
 * AOP annotation records it as a feedback operation keyed by the message header's payload id.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.service.impl;

import com.calnelor.core.remote.domain.sellerInvoice.InvoiceAutoMakeResponse;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.auxiliary.retryable.IRetryableDispatcher;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessage;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessageHandler;
import com.calnelor.delivery.cloud.tax.sale.salesbill.service.IAutoMakeInoiceTypeService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@SealedRecMessage(value = "autoMakeInoiceType")
public class AutoMakeInoiceTypeServiceImpl implements IAutoMakeInoiceTypeService, SealedRecMessageHandler<InvoiceAutoMakeResponse> {

  private static final Logger log = LoggerFactory.getLogger(AutoMakeInoiceTypeServiceImpl.class);

  @Autowired
  private IRetryableDispatcher iRetryableDispatcher;

  @Override
  @Transactional(rollbackFor = java.lang.Exception.class)
  @AopOp(operateType = AopOpOperateType.FEEDBACK, businessTypeCode = "SELLER_SALESBILL_AUTOMAKEINOICETYPE", businessKey = "#{#p0.sealedRecMessage.header.payLoadId}", keyword = "#{#p0.sealedRecMessage.header.payLoadId}")
  public AjaxResult process(JanusCoreReceiveMsg<InvoiceAutoMakeResponse> janusCoreReceiveMsg) {

    // With no payload, the getSalesBillNos call below throws, which rolls the transaction back.
    InvoiceAutoMakeResponse invoiceAutoMakeResponse = janusCoreReceiveMsg.getPayload();

    //1.开具失败业务处理
    iRetryableDispatcher.doDispatch("autoMakeInoiceType", invoiceAutoMakeResponse.getSalesBillNos(), new Object[]{invoiceAutoMakeResponse});
    // This runs only after dispatch returns without throwing.
    log.info("===> 开具失败业务处理, result ={} ",JsonUtils.toJson(invoiceAutoMakeResponse));

    // Success is reported once dispatch has been handed the work, not after the failed-issue
    // handling behind it completes.
    return ViewResult.success("保存业务单反馈成功");
  }
}
