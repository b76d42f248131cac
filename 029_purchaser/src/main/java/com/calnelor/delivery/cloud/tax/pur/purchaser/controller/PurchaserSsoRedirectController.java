/*
 * Starts single sign-on into the invoice platform. The GET handler reads the caller's SSO user
 * code from a request header and lets the PaaS user-token service act on the response. If the
 * service returns a result, the logout writer writes it to the response.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.controller;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.tax.api.component.SsoLogoutWriter;
import com.calnelor.delivery.cloud.tax.api.service.PaaSUserTokenService;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/purchaser/sso")
public class PurchaserSsoRedirectController {

    private static final Logger log = LoggerFactory.getLogger(PurchaserSsoRedirectController.class);

    @Autowired
    private SsoLogoutWriter ssoLogoutWriter;

    @Autowired
    private PaaSUserTokenService paaSUserTokenService;

    @GetMapping("/redirectTo")
    @ApiOperation("获取PaaS的user-token点单登录到发票平台")
    public void redirectTo (HttpServletRequest request, HttpServletResponse response) throws IOException {
        // getHeader returns null when the SSO_USER_CODE header is absent, and that null is passed
        // on unchecked.
        String ssoUserCode = request.getHeader("SSO_USER_CODE");
        AjaxResult ajaxResult = paaSUserTokenService.redirectTo(ssoUserCode, request, response);
        // On a null result the handler writes nothing more, leaving the response as the service
        // set it.
        if (ajaxResult != null) {
            ssoLogoutWriter.logoutTo(request, response, ajaxResult);
        }
    }

}
