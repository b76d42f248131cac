/*
 * Exposes three POST endpoints under /usercenter/sso/ for OIDC single sign-on: fetching the login
 * URL, pre-authorization and exchanging for a token. Each handler forwards its request body
 * unchanged to the remote XOIDCService and converts the returned JsonResult into the view result
 * sent to the client. A null body gets a failed ViewResult without any remote call. The controller
 * is registered only when the sso enabled property is "true" or is absent.
 */
package com.calnelor.delivery.cloud.tax.usercenter.controller;

import com.calnelor.apollo.utils.JacksonUtil;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.XOIDCService;
import com.calnelor.core.remote.domain.oidc.OIDCAccessTokenRequest;
import com.calnelor.core.remote.domain.oidc.OIDCAuthorizeRequest;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.api.common.ApiResult;

import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 单点登录
 */
@RestController
@RequestMapping("/usercenter/sso/")
@ConditionalOnProperty(prefix = "delivery.cloud.usercenter.sso",name = "enabled",havingValue = "true", matchIfMissing = true)
public class OIDCSSOController {
    private final static Logger log = LoggerFactory.getLogger(OIDCSSOController.class);

    @Autowired
    private XOIDCService xoidcService;

    /**
     * 获取单点地址
     */
    @PostMapping("/url")
    @ApiOperation("获取单点登录地址")
    public GlobalResult oidcGetUrl(@RequestBody OIDCAuthorizeRequest oidcAuthorizeRequest) {

        // The request is logged before the null check, so the log shows even requests that are
        // then rejected.
        log.info("获取单点登录链接,data={}", JacksonUtil.getInstance().toJson(oidcAuthorizeRequest));

        // Prepared up front as the failure response, and returned only when the body is null.
        ViewResult viewResult = ViewResult.failed();
        if (oidcAuthorizeRequest == null) {
            return viewResult;
        }

        // Both success and failure from the remote side arrive in jsonResult and are logged, then
        // mapped by ApiResult.toViewResult.
        JsonResult jsonResult = xoidcService.oidcGetUrl(oidcAuthorizeRequest);

        log.info("jsonResult={}", JacksonUtil.getInstance().toJson(jsonResult));
        return ApiResult.toViewResult(jsonResult);
    }

    /**
     * oidc预授权
     */
    @PostMapping("/authorize")
    @ApiOperation("获取oidc预授权")
    public GlobalResult oidcAuthorize(@RequestBody OIDCAuthorizeRequest oidcAuthorizeRequest) {
        // Same null guard as the URL endpoint; a missing body never reaches the remote service.
        ViewResult viewResult = ViewResult.failed();
        if (oidcAuthorizeRequest == null) {
            return viewResult;
        }

        JsonResult jsonResult = xoidcService.oidcAuthorize(oidcAuthorizeRequest);
        return ApiResult.toViewResult(jsonResult);
    }

    /**
     * 获取oidc token
     */
    @PostMapping("/token")
    @ApiOperation("获取oidc Token")
    public GlobalResult accessToken(@RequestBody OIDCAccessTokenRequest oidcAccessTokenRequest) {
        ViewResult viewResult = ViewResult.failed();
        if (oidcAccessTokenRequest == null) {
            return viewResult;
        }

        // Same pattern again: the token request is passed through as-is, and the remote result
        // decides success or failure.
        JsonResult jsonResult = xoidcService.accessToken(oidcAccessTokenRequest);
        return ApiResult.toViewResult(jsonResult);
    }





}
