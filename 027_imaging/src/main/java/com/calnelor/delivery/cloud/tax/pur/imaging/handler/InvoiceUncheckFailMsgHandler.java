package com.calnelor.delivery.cloud.tax.pur.imaging.handler;

import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.auxiliary.retryable.IRetryableDispatcher;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessage;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessageHandler;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.InvoiceUncheckFailMsg;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Handles sealed messages of type "invoiceUncheckFail". No processing is done here; the payload is
 * only handed on.
 */
@Service
@SealedRecMessage("invoiceUncheckFail")
public class InvoiceUncheckFailMsgHandler implements SealedRecMessageHandler<InvoiceUncheckFailMsg> {

    private static final Logger log = LoggerFactory.getLogger(InvoiceUncheckFailMsgHandler.class);

    @Autowired
    private IRetryableDispatcher iRetryableDispatcher;

    @Transactional(rollbackFor = Exception.class)
    @AopOp(businessTypeCode = "INVOICE_UNCHECK_FAIL", operateType = AopOpOperateType.DISPATCH1, businessKey = "#{#p0.sealedRecMessage.header.payLoadId}")
    public AjaxResult process(JanusCoreReceiveMsg<InvoiceUncheckFailMsg> janusCoreReceiveMsg) {

        InvoiceUncheckFailMsg payload = janusCoreReceiveMsg.getPayload();
        String billCode = payload.getBillCode();

        // The payload is passed to the retryable dispatcher under the name "invoiceUncheckFail",
        // keyed by bill code. Any exception rolls the transaction back instead of returning
        // success.
        iRetryableDispatcher.doDispatch("invoiceUncheckFail", billCode, payload);

        // Success means only that the dispatch call returned without throwing.
        return ViewResult.success();
    }

}
