/*
 * Receives invoice-pool upload result notifications and, inside one transaction that rolls back on
 * any exception, does three things in order. It saves the payload's fields as a trace record. It
 * then schedules a retryable dispatch keyed by invoice number and code that carries that trace.
 * Finally, it publishes the whole received message as a Spring event.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.handler;

import cn.hutool.core.bean.BeanUtil;

import com.calnelor.delivery.cloud.auxiliary.domain.OptKeyTrace;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.auxiliary.retryable.IRetryableDispatcher;
import com.calnelor.delivery.cloud.auxiliary.service.AuxiliaryOptKeyTraceService;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessage;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessageHandler;
import com.calnelor.delivery.cloud.tax.pur.purchaser.domain.param.InvoicePoolUploadResultNotifyParam;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 发票池上传结果通知
 */
@Slf4j
@Service
@SealedRecMessage(value = "invoice-pool-upload-result-notify")
public class InvoicePoolUploadResultNotifyHandler implements SealedRecMessageHandler<InvoicePoolUploadResultNotifyParam> {

    @Autowired
    private IRetryableDispatcher iDataDispatchService;

    @Autowired
    private AuxiliaryOptKeyTraceService auxiliaryOptKeyTraceService;

    /**
     * Uses the same business type code as the auth-result handler; the key is
     * invoiceNo-invoiceCode, and the keyword takes uploadStatus from isSuccess and message from
     * reason.
     */
    @Transactional(rollbackFor = Exception.class)
    @AopOp(businessTypeCode = "INVOICE_AUTH_RESULT", operateType = AopOpOperateType.DISPATCH1,
            businessKey = "#{#p0.payload.invoiceNo+'-'+#p0.payload.invoiceCode}",
            keyword = "#{'uploadStatus:'+#p0.payload.isSuccess+',message:'+#p0.payload.reason}")
    @Override
    public AjaxResult process(JanusCoreReceiveMsg<InvoicePoolUploadResultNotifyParam> janusCoreReceiveMsg) {
        InvoicePoolUploadResultNotifyParam InvoicePoolUploadResultNotifyParam = janusCoreReceiveMsg.getPayload();
        // The trace has to be saved first because the dispatch call below receives the trace built
        // from the saved record.
        OptKeyTrace optKeyTrace = handleOptKeyTrace(InvoicePoolUploadResultNotifyParam);
        // The dispatch key is invoiceNo_invoiceCode: number 123 and code 456 give 123_456, and a
        // null field is printed as the text null.
        iDataDispatchService.doDispatchAfterCommitAsync("invoice-pool-upload-result-notify",
                String.format("%s_%s",InvoicePoolUploadResultNotifyParam.getInvoiceNo(),InvoicePoolUploadResultNotifyParam.getInvoiceCode()),
                optKeyTrace
        );

        // 事务监听器
        SpringUtils.publishEvent(janusCoreReceiveMsg);

        // No result from the dispatch or the published event is checked before success is
        // returned.
        return ViewResult.success();
    }

    /**
     * Converts the param to a map of its field values and saves it under type PUR_VAT_SYNC, then
     * wraps the value returned by the save in an OptKeyTrace.
     */
    private OptKeyTrace handleOptKeyTrace(InvoicePoolUploadResultNotifyParam invoicePoolUploadResultNotifyParam) {
        return new OptKeyTrace(auxiliaryOptKeyTraceService.saveEntityExtra(BeanUtil.beanToMap(invoicePoolUploadResultNotifyParam),
                "PUR_VAT_SYNC"));
    }
}
