/*
 * Takes a pushed purchaser invoice message and hands it to PurchaserInvoiceProcessor under the
 * queue name purchaserInvoiceMngtPushv4, the same name the class registers through
 * @SealedRecMessage. handleSellerInvoice first converts a core sealed message into a typed
 * JanusCoreReceiveMsg. process receives it already typed and is logged through @AopOperation,
 * keyed by invoice number and code. Both paths meet in handleReceiveMsg, and each runs in a
 * transaction rolled back on any exception.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.service.impl;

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
import com.calnelor.delivery.cloud.tax.pur.api.domain.PurchaserInvoiceReceiveMsg;
import com.calnelor.delivery.cloud.tax.pur.api.service.impl.PurchaserInvoiceProcessor;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.PurchaserInvoiceFeedbackService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *  发票下发service
 */
@Service
@SealedRecMessage("purchaserInvoiceMngtPushv4")
public class PurchaserInvoiceFeedbackServiceImpl
        implements PurchaserInvoiceFeedbackService,
        SealedRecMessageHandler<PurchaserInvoiceReceiveMsg> {

    private static final Logger log = LoggerFactory.getLogger(PurchaserInvoiceFeedbackServiceImpl.class);

    @Autowired
    private PurchaserInvoiceProcessor purchaserInvoiceProcessor;


    @Override
    @Transactional(rollbackFor = Exception.class)
    public GlobalResult handleSellerInvoice(com.calnelor.core.common.domain.SealedRecMessage sealedRecMessage) {
        // The ViewResult from handleReceiveMsg is returned as the GlobalResult, which compiles
        // only because ViewResult is assignable to it.
        return handleReceiveMsg(JanusCoreReceiveMsg.of(sealedRecMessage, PurchaserInvoiceReceiveMsg.class));
    }

    @Transactional(rollbackFor = Exception.class)
    @AopOperation(
            businessTypeCode = "PURCHASER_INVOICEMNGT_PUSHV4",
            operateType = AopOperationEnum.OperateType.DISPATCH1,
            businessKey = "#{#p0.payload.invoiceNo+'-'+#p0.payload.invoiceCode}"
    )
    public AjaxResult process(JanusCoreReceiveMsg<PurchaserInvoiceReceiveMsg> janusCoreReceiveMsg) {
        final ViewResult<?> viewResult = handleReceiveMsg(janusCoreReceiveMsg);
        // Prefixes the processor's message, so "saved" becomes 平台进项协同下发[saved]. wrapOp then hands
        // the result to the logging aspect, which is how the outcome leaves this method.
        viewResult.setMessage("平台进项协同下发[" + viewResult.getMessage() + "]");
        AopOperationAspect.wrapOp(viewResult);
        return null;
    }

    private ViewResult handleReceiveMsg(JanusCoreReceiveMsg<PurchaserInvoiceReceiveMsg> janusCoreReceiveMsg) {
        // The payload is passed with the fixed values 1 and "". The re-push in
        // PurchaserInvoiceMainServiceImpl builds its parameter the same way.
        PurchaserInvoiceParam purchaserInvoiceParam = new PurchaserInvoiceParam(1, "",
                janusCoreReceiveMsg.getPayload());
        return purchaserInvoiceProcessor.process(purchaserInvoiceParam, "purchaserInvoiceMngtPushv4");
    }
}
