/*
 * Fetches a single-sign-on token for a user code from a user-centre endpoint through the internal
 * REST client, then redirects the browser to an address picked from configuration. redirectTo
 * validates the code and calls getPaaSUserToken. It chooses an address template from opUrls by the
 * request's "op" parameter, and builds token and tenant parameters. The placeholder function
 * adjusts those parameters, the result fills the template, and the response is redirected. opUrls
 * is bound from delivery.cloud.commons.sso.
 */
package com.calnelor.delivery.cloud.tax.api.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.core.common.configuration.JanusConfig;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.client.InternalRestClient;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.api.service.PaaSUserTokenService;

import java.io.IOException;
import java.util.Map;
import java.util.function.BiFunction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.groovy.util.Maps;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Service;

@Service
@ConfigurationProperties(prefix = "delivery.cloud.commons.sso")
public class PaaSUserTokenServiceImpl implements PaaSUserTokenService {
    private static final Logger log = LoggerFactory.getLogger(PaaSUserTokenServiceImpl.class);

    @Autowired
    private JanusConfig janusConfig;

    /**
     * Maps operation codes to address templates, and the "index" entry serves as the fallback.
     */
    private Map<String, String> opUrls;

    @Autowired
    private InternalRestClient internalRestClient;

    @Override
    public ViewResult<?> getPaaSUserToken(String userCode){
        final String userTokenUrl = "http://usercenter/usercenter/sso/authorize";
        final JSONObject requestBody = new JSONObject().fluentPut("username", userCode);
        final ViewResult<?> viewResult = internalRestClient.postForObject(userTokenUrl, requestBody, ViewResult.class);
        // On success the outer result's data is itself a ViewResult and is returned, so redirectTo
        // reads the token from its data. On failure the outer result is returned as is.
        return viewResult.isOk() ? (ViewResult<?>) viewResult.getData() : viewResult;
    }

    @Override
    public AjaxResult redirectTo(String userCode, HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The default function returns the parameters unchanged as a success, so placeholders
        // resolve to token, tenantId and tenantCode.
        return redirectTo(userCode, request, response, (url, map) -> ViewResult.success().data(map));
    }

    @Override
    public AjaxResult redirectTo(String userCode, HttpServletRequest request, HttpServletResponse response, BiFunction<String, Map<String, Object>, ViewResult<Map<String, Object>>> placeholderFunction) throws IOException {
        // A blank code is rejected before any remote call is made.
        if (StringUtils.isBlank(userCode)) {
            return ViewResult.validateFailed("登录账号是必须的");
        }
        log.debug("获取单点登录的账号为{}", userCode);
        final ViewResult<?> paaSUserToken = getPaaSUserToken(userCode);
        if (paaSUserToken.isOk()) {
            String redirectUri = null;
            // Example: with op=report and no "report" key, the address comes from "index". If that
            // is also missing, the failure message ends with "report", or with "null" when op was
            // absent.
            final String op = request.getParameter("op");
            if (StringUtils.isNotBlank(op)) {
                redirectUri = opUrls.get(op);
            }
            if (StringUtils.isBlank(redirectUri)) {
                redirectUri = opUrls.get("index");
            }
            if (StringUtils.isBlank(redirectUri)) {
                return ViewResult.validateFailed("点单登录地址没有配置操作码为" + op);
            }
            log.debug("获取单点登录的地址为{}", redirectUri);

            // Maps.of takes alternating keys and values. These keys are the default placeholder
            // names.
            final Map<String, Object> params = Maps.of("token",  paaSUserToken.getData()
                    , "tenantId", janusConfig.getTenantId()
                    , "tenantCode", janusConfig.getTenantCode());
            final ViewResult<Map<String, Object>> viewResult = placeholderFunction.apply(redirectUri, params);
            if (viewResult.isOk()) {
                // The values returned by the function, not the original params, fill the template.
                redirectUri = StringUtils.placeholder(redirectUri, viewResult.getData());
                log.debug("单点登录重定向地址为{}", redirectUri);
                response.sendRedirect(redirectUri);
                // Null means the redirect has already been sent, because sendRedirect commits the
                // response.
                return null;
            } else {
                // A failed placeholder result is returned to the caller instead of a redirect.
                return viewResult.map();
            }
        }
       // A token failure keeps its message but is reported as a validation failure.
       return ViewResult.validateFailed(paaSUserToken.getMessage());
    }

    public Map<String, String> getOpUrls() {
        return opUrls;
    }

    public void setOpUrls(Map<String, String> opUrls) {
        this.opUrls = opUrls;
    }
}
