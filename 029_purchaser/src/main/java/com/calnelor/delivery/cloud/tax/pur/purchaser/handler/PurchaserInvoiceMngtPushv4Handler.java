/*
 * Handles the purchaserInvoiceMngtPushv4 message inside a transaction that rolls back on any
 * exception. It wraps the received payload in a PurchaserInvoiceParam and passes it to the shared
 * invoice processor under the same name. The processor's message then gets a fixed label prefix.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.handler;

import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessage;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessageHandler;
import com.calnelor.delivery.cloud.tax.pur.purchaser.domain.PurchaserInvoiceParam;
import com.calnelor.delivery.cloud.tax.pur.purchaser.domain.PurchaserInvoiceReceiveMsg;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 平台进项协同下发
 */
@Slf4j
@Service
@SealedRecMessage(value = "purchaserInvoiceMngtPushv4")
public class PurchaserInvoiceMngtPushv4Handler implements SealedRecMessageHandler<PurchaserInvoiceReceiveMsg> {

    @Autowired
    private PurchaserInvoiceProcessor purchaserInvoiceProcessor;

    /**
     * Unlike the other handlers, operateType is the literal 61 and no keyword is set; the business
     * key is invoiceNo-invoiceCode read straight from the payload.
     */
    @Transactional(rollbackFor = Exception.class)
    @AopOp(businessTypeCode = "PURCHASER_INVOICEMNGT_PUSHV4", operateType = 61,
            businessKey = "#{#p0.payload.invoiceNo+'-'+#p0.payload.invoiceCode}")
    @Override
    public AjaxResult process(JanusCoreReceiveMsg<PurchaserInvoiceReceiveMsg> janusCoreReceiveMsg) {
        AjaxResult viewResult = handleReceiveMsg(janusCoreReceiveMsg);
        viewResult.setMessage("平台进项协同下发[" + viewResult.getMessage() + "]");
        return viewResult;
    }

    private AjaxResult handleReceiveMsg(JanusCoreReceiveMsg<PurchaserInvoiceReceiveMsg> janusCoreReceiveMsg) {
        // The raw payload is wrapped together with the fixed values 1 and an empty string before
        // it goes to the processor.
        PurchaserInvoiceParam purchaserInvoiceParam = new PurchaserInvoiceParam(1, "", janusCoreReceiveMsg.getPayload());
        return purchaserInvoiceProcessor.process(purchaserInvoiceParam,"purchaserInvoiceMngtPushv4");
    }
}
