/*
 * Exposes three POST endpoints under /auth/open/api. invoiceAuthRequest hands the body to
 * InvoiceAuthService. bpush asks the same service to push a result again for one invoice id.
 * testAuthResult wraps raw JSON in the message shape that the feedback processor consumes and runs
 * it synchronously, so a result can be fed in over HTTP. Both of the last two require the
 * auth:result:bpush authority.
 */
package com.calnelor.delivery.cloud.tax.pur.auth.controller;

import com.calnelor.core.common.domain.SealedRecMessage;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.pur.api.domain.PurchaserInvoiceParam;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceMain;
import com.calnelor.delivery.cloud.tax.pur.auth.entity.InvoiceAuthEntity;
import com.calnelor.delivery.cloud.tax.pur.auth.service.InvoiceAuthService;
import com.calnelor.delivery.cloud.tax.pur.auth.service.impl.InvoiceAuthFeedbackServiceImpl;

import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/auth/open/api")
public class InvoiceAuthController {

    @Autowired
    private InvoiceAuthService invoiceAuthService;

    /**
     * The concrete implementation is injected because testAuthResult calls its process method
     * directly.
     */
    @Autowired
    private InvoiceAuthFeedbackServiceImpl invoiceAuthFeedbackServiceImpl;


    @ApiOperation("认证请求接口")
    @PostMapping("/invoiceAuthRequest")
    public GlobalResult invoiceAuthRequest(@RequestBody InvoiceAuthEntity invoiceAuthRequest) {
        // The service's GlobalResult is returned unchanged.
        return invoiceAuthService.invoiceAuthRequest(invoiceAuthRequest);
    }

    @PostMapping("/testAuthResult")
    @PreAuthorize("hasAuthority('auth:result:bpush')")
    public GlobalResult testAuthResult(@RequestBody String msg) {
        // Parses the body as PurchaserInvoiceParam and uses it as the payload under an empty
        // header, and passes the same class to the wrapper.
        JanusCoreReceiveMsg janusCoreReceiveMsg = new JanusCoreReceiveMsg(new SealedRecMessage(new SealedRecMessage.Header(),
                new SealedRecMessage.Payload(JsonUtils.fromJson(msg, PurchaserInvoiceParam.class))), PurchaserInvoiceParam.class);

        invoiceAuthFeedbackServiceImpl.process(janusCoreReceiveMsg);
        // A default GlobalResult is returned whatever process did; any exception it throws
        // propagates out of the request.
        return new GlobalResult();
    }
    @PostMapping("/bpush")
    @PreAuthorize("hasAuthority('auth:result:bpush')")
    @ApiOperation(value = "认证结果重推", notes = "auth:result:bpush")
    public GlobalResult bpush(@RequestBody PurchaserInvoiceMain invoiceMainParam){
        // Only the id from the body is used; every other PurchaserInvoiceMain field is ignored.
        return invoiceAuthService.bPush(invoiceMainParam.getId());
    }

}
