/*
 * Receives an ESB message carrying an input-tax turn-out record and passes it to the turn-out
 * service to upload. The body is parsed by CqpEsbParser, and the current operation record is
 * tagged with the ESB transaction id and an "invoiceNo-invoiceCode" business key. The service's
 * result, or a failure when the body yields no record, is wrapped back into an ESB reply.
 */
package com.calnelor.delivery.cloud.cqp.purchaser.controller;

import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.cqp.esb.domain.ESBRequest;
import com.calnelor.delivery.cloud.cqp.esb.domain.ESBResponse;
import com.calnelor.delivery.cloud.cqp.esb.support.CqpEsbParser;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.entity.BusinessOperate;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperation;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperationAspect;
import com.calnelor.delivery.cloud.tax.pur.api.entity.InvoiceTurnOut;
import com.calnelor.delivery.cloud.tax.pur.api.service.IInvoiceTurnOutService;

import io.swagger.annotations.ApiOperation;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/purchaser/turnOut")
public class CqpInvoiceTurnOutController {

    private static final Logger log = LoggerFactory.getLogger(CqpInvoiceTurnOutController.class);

    @Autowired
    private IInvoiceTurnOutService invoiceTurnOutService;

    @PostMapping("/uploadForESB")
    @ApiOperation("ESB同步进转出数据")
    @PreAuthorize("hasAuthority('purchaser:turn:out:upload')")
    @AopOperation(
            businessTypeCode = "INVOICE_TURN_OUT",
            operateType = AopOperationEnum.OperateType.RECEIVE,
            operateRemark = "ESB同步进转出数据"
    )
    public ESBResponse invoiceTurnOut(@RequestBody String body) {
        ESBRequest esbRequest = CqpEsbParser.parse(body);
        // Uses a fresh BusinessOperate when no operation is active, so tagging below cannot hit
        // null.
        BusinessOperate businessOperate = AopOperationAspect.getOp().orElseGet(BusinessOperate::new);
        businessOperate.setKeyword(esbRequest.getRequest().getHead().getBizTransactionId());

        ViewResult<?> viewResult;

        Optional<InvoiceTurnOut> turnOutOptional = esbRequest.toJsonBody(InvoiceTurnOut.class);
        if(turnOutOptional.isPresent()){
            InvoiceTurnOut invoiceTurnOut = turnOutOptional.get();
            businessOperate.setBusinessKey(invoiceTurnOut.getInvoiceNo() + "-" + invoiceTurnOut.getInvoiceCode());

            // The whole parsed record is passed on unchanged. Any upsert or cancel handling is
            // left to the service.
            viewResult = invoiceTurnOutService.uploadInvoiceTurnOut(turnOutOptional.get());
        } else {
            // An empty or unparsable body gives a plain failure, with no business key set.
            viewResult = ViewResult.failed();
        }
        return CqpEsbParser.wrap(esbRequest, viewResult);
    }

}
