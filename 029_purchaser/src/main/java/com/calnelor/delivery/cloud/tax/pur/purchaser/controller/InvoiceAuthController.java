/*
 * Exposes POST /auth/open/api/invoiceAuthRequest. It binds the JSON body to an
 * InvoiceAuthRequestEntity, passes it unchanged to the purchaser auth-request service and returns
 * that service's AjaxResult as the response.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.controller;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.gen.purchaser.entity.InvoiceAuthRequestEntity;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.ISvcPurchaserInvoiceAuthRequestService;

import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/auth/open/api")
public class InvoiceAuthController {

    @Autowired
    private ISvcPurchaserInvoiceAuthRequestService iSvcInvoiceAuthRequestService;

    @ApiOperation("认证请求接口")
    @PostMapping("/invoiceAuthRequest")
    public AjaxResult invoiceAuthRequest(@RequestBody InvoiceAuthRequestEntity invoiceAuthRequest) {
        // Nothing is validated or mapped here. Whatever the service returns is the response, and
        // anything it throws goes on to Spring's exception handling.
        return iSvcInvoiceAuthRequestService.invoiceAuthRequest(invoiceAuthRequest);
    }
}
