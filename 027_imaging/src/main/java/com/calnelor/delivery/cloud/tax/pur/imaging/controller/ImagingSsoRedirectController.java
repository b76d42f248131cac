/*
 * Redirects a signed-in user to the electronic imaging system by way of a PaaS user token, with
 * the user code taken from a request header. With no checksum the token service redirects
 * directly. Otherwise an MD5 checksum over bill code, user code and a configured check code is
 * verified, unless configuration skips it, and the redirect carries the bill code. The resulting
 * AjaxResult, failed check included, is passed with the request and response to the logout writer.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import cn.hutool.crypto.digest.DigestUtil;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.api.component.SsoLogoutWriter;
import com.calnelor.delivery.cloud.tax.api.service.PaaSUserTokenService;
import com.calnelor.delivery.cloud.tax.pur.imaging.properties.ImageSsoProperties;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 影像单点登录跳转.
 *
 */
@RestController
@RequestMapping("/imaging/sso")
public class ImagingSsoRedirectController {

    private static final Logger log = LoggerFactory.getLogger(ImagingSsoRedirectController.class);

    @Autowired
    private SsoLogoutWriter ssoLogoutWriter;
    @Autowired
    private ImageSsoProperties imageSsoProperties;
    @Autowired
    private PaaSUserTokenService paaSUserTokenService;

    /**
     * 获取PaaS的 user-token后跳转到电子影像.
     *
     * @param request  HTTP请求
     * @param response HTTP响应
     * @throws IOException IO异常
     */
    @GetMapping("/redirectTo")
    @ApiOperation("获取PaaS的user-token点单登录到电子影像")
    public void redirectTo(final HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        String ssoUserCode = request.getHeader("SSO_USER_CODE");

        AjaxResult ajaxResult;
        String billCode = request.getParameter("billCode");
        String checksum = request.getParameter("checksum");
        // A blank checksum means a plain redirect with no bill code and no verification.
        if (StringUtils.isBlank(checksum)) {
            ajaxResult = paaSUserTokenService.redirectTo(ssoUserCode, request, response);
        } else {
            // With skipping enabled a bare success stands in for the check, so any checksum value
            // is accepted.
            ajaxResult = imageSsoProperties.isSkipCheckSum()
                    ? ViewResult.success("") : validateChecksum(ssoUserCode, billCode, checksum);
            // The placeholder function copies the map it receives into a new HashMap and adds
            // billCode, so the map passed in is not modified.
            if (ajaxResult.isOk()) {
                // 跳转参数中追加单据号
                BiFunction<String, Map<String, Object>, ViewResult<Map<String, Object>>> placeholderFunction =
                        (url, map) -> {
                            Map<String, Object> params = new HashMap<>(map);
                            params.put("billCode", billCode);
                            return ViewResult.success().data(params);
                        };
                ajaxResult = paaSUserTokenService.redirectTo(ssoUserCode, request, response, placeholderFunction);
            }
        }

        // Null can come only from a token service call, since the checksum branch produces a
        // non-null result before any redirect; in that case nothing is handed to the logout
        // writer.
        if (ajaxResult != null) {
            ssoLogoutWriter.logoutTo(request, response, ajaxResult);
        }
    }

    private ViewResult<String> validateChecksum(String userCode, String billCode, String checksum) {
        // Example: bill B1, user U1 and check code K give B1+U1+K, whose MD5 hex must match; a
        // missing billCode parameter enters the string as the text null.
        String sCheckSum = billCode + "+" + userCode + "+" + imageSsoProperties.getCheckCode();
        String md5CheckSum = DigestUtil.md5Hex(sCheckSum);
        // Case is ignored, so an upper-case hex digest matches the lower-case one md5Hex produces.
        if (checksum.equalsIgnoreCase(md5CheckSum)) {
            return ViewResult.success("");
        }
        log.debug("failed validate checksum[{}+{}] -> {}", billCode, userCode, checksum);
        return ViewResult.validateFailed("登录账号不一致");
    }
}
