/*
 * Handles the authResultBack message inside one transaction that rolls back on any exception. It
 * passes the payload to the shared invoice processor under the same name, then prefixes the
 * processor's message with a fixed label before returning it.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.handler;

import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessage;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessageHandler;
import com.calnelor.delivery.cloud.tax.pur.purchaser.domain.PurchaserInvoiceParam;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 平台认证结果下发
 */
@Slf4j
@Service
@SealedRecMessage(value = "authResultBack")
public class InvoiceAuthUploadResultCollHandler implements SealedRecMessageHandler<PurchaserInvoiceParam> {
    @Autowired
    private PurchaserInvoiceProcessor purchaserInvoiceProcessor;

    /**
     * The businessKey joins invoiceNo and invoiceCode from payload.result with a hyphen, and the
     * keyword records authStatus plus the payload's own message; both are SpEL expressions on the
     * first argument.
     */
    @Transactional(rollbackFor = Exception.class)
    @AopOp(businessTypeCode = "INVOICE_AUTH_RESULT", operateType = AopOpOperateType.DISPATCH1,
            businessKey = "#{#p0.payload.result.invoiceNo+'-'+#p0.payload.result.invoiceCode}",
            keyword = "#{'authStatus:'+#p0.payload.result.authStatus+',message:'+#p0.payload.message}")
    @Override
    public AjaxResult process(JanusCoreReceiveMsg<PurchaserInvoiceParam> janusCoreReceiveMsg) {
        AjaxResult viewResult =  purchaserInvoiceProcessor.process(janusCoreReceiveMsg.getPayload(),
                "authResultBack");
        // The old message is read before it is overwritten, so the label wraps it: ok becomes
        // 平台认证结果下发[ok].
        viewResult.setMessage("平台认证结果下发[" + viewResult.getMessage() + "]");
        return viewResult;
    }
}
