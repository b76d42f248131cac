/*
 * Receives authentication results under the "authResultBack" message name and passes each payload
 * to the shared purchaser invoice processor under that same name. The processor's outcome message
 * is labelled and handed to the operation-logging aspect. The @AopOperation annotation records the
 * call against an invoiceNo-invoiceCode business key. handleInvoiceAuth does no processing of its
 * own.
 */
package com.calnelor.delivery.cloud.tax.pur.auth.service.impl;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessage;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessageHandler;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperation;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperationAspect;
import com.calnelor.delivery.cloud.tax.pur.api.domain.PurchaserInvoiceParam;
import com.calnelor.delivery.cloud.tax.pur.api.service.impl.PurchaserInvoiceProcessor;
import com.calnelor.delivery.cloud.tax.pur.auth.service.InvoiceAuthFeedbackService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@SealedRecMessage("authResultBack")
public class InvoiceAuthFeedbackServiceImpl implements InvoiceAuthFeedbackService, SealedRecMessageHandler<PurchaserInvoiceParam> {
    private static final Logger log = LoggerFactory.getLogger(InvoiceAuthFeedbackServiceImpl.class);

    @Autowired
    private PurchaserInvoiceProcessor purchaserInvoiceProcessor;

    /**
     * The type is fully qualified because the simple name SealedRecMessage already means the
     * imported annotation; the message itself is never read.
     */
    @Override
    public GlobalResult handleInvoiceAuth(com.calnelor.core.common.domain.SealedRecMessage sealedRecMessage) {
        return new GlobalResult();
    }

    //处理平台下发的认证结果
    @Override
    @Transactional(rollbackFor = Exception.class)
    @AopOperation(businessTypeCode = "INVOICE_AUTH_RESULT", operateType = AopOperationEnum.OperateType.DISPATCH1, businessKey = "#{#p0.payload.invoiceNo+'-'+#p0.payload.invoiceCode}")
    public AjaxResult process(JanusCoreReceiveMsg<PurchaserInvoiceParam> janusCoreReceiveMsg) {

        // Runs in one transaction that rolls back on any Exception, checked ones included, so the
        // processor's database writes are undone together.
        ViewResult<?> viewResult = purchaserInvoiceProcessor.process(janusCoreReceiveMsg.getPayload(),
                "authResultBack");
        // Puts the processor's message inside a fixed label for the operation log, e.g. "ok"
        // becomes label[ok].
        viewResult.setMessage(String.format("平台认证结果下发[%s]", viewResult.getMessage()));
        AopOperationAspect.wrapOp(viewResult);
        return null;
    }
}
