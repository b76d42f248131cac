/*
 * Fronts the OAuth2 token service for clients. Login and token refresh both return the same
 * response shape, built from an optional token, and a third endpoint echoes the authenticated
 * principal. An empty token result becomes a validation failure carrying the endpoint's own
 * message, so the two token endpoints differ only in which service call they make.
 */
package com.calnelor.delivery.cloud.system.controller;

import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2Token;
import com.calnelor.delivery.cloud.system.domain.UserLoginParam;
import com.calnelor.delivery.cloud.system.service.IOauth2AgentService;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class Oauth2AgentController {

    private static final Logger log = LoggerFactory.getLogger(Oauth2AgentController.class);

    @Autowired
    private IOauth2AgentService iOauth2AgentService;



    @ApiOperation("账号登录")
    @PostMapping(value = "/signIn", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    @ApiImplicitParams({
            @ApiImplicitParam(name = "username", value = "用户名", required = true, paramType = "body", dataType = "String"),
            @ApiImplicitParam(name = "password", value = "密码", required = true, paramType = "body", dataType = "String"),
            @ApiImplicitParam(name = "vcode", value = "验证码", required = true, paramType = "body", dataType = "String")
    })
    public ViewResult executeLogin(@RequestBody UserLoginParam user) {
        // Only the username and password are handed to the service. An empty result yields the
        // failure message given here.
        Optional<OAuth2Token> oAuth2Token = iOauth2AgentService.accessToken(user.getUsername(), user.getPassword());
        return tokenInfo2Map(oAuth2Token, "用户名或密码错误");
    }

    @ApiOperation("刷新令牌")
    @PostMapping(value = "/signIn/refreshToken", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    @ApiImplicitParams(
            @ApiImplicitParam(name = "refreshToken", value = "refreshToken", required = true, paramType = "query")
    )
    public ViewResult refreshToken(@RequestParam(name = "refreshToken") String refreshToken) {
        Optional<OAuth2Token> tokenInfo = iOauth2AgentService.refreshToken(refreshToken);
        return tokenInfo2Map(tokenInfo, "刷新令牌失败");
    }

    /**
     * Maps a token into the fields the client needs: the access token, the fixed scheme Bearer and
     * the header name Authorization to send it with, the refresh token, and the token's additional
     * info as user. An empty Optional produces validateFailed with the given message.
     */
    private ViewResult tokenInfo2Map(Optional<OAuth2Token> oAuth2TokenOptional, String message) {
        Map<String, Object> tokenMap = new HashMap<>();
        if (oAuth2TokenOptional.isPresent()) {
            OAuth2Token oAuth2Token = oAuth2TokenOptional.get();
            tokenMap.put("token", oAuth2Token.getAccess_token());
            tokenMap.put("tokenHead", "Bearer");
            tokenMap.put("tokenHeader", "Authorization");
            tokenMap.put("refreshToken", oAuth2Token.getRefresh_token());
            tokenMap.put("user", oAuth2Token.getAdditionalInfo());
            return ViewResult.success(tokenMap);
        }
        return ViewResult.validateFailed(message);
    }


    @ApiOperation("获取当前用户")
    @ApiImplicitParams({})
    @GetMapping("/system/getCurrentUser")
    public ViewResult<?> getCurrentUser(Authentication authentication) {
        // The guard keeps the principal from being serialized to JSON unless trace logging is on.
        if (log.isTraceEnabled()) {
            log.trace("Current authentication principal - {}", JsonUtils.toJson(authentication.getPrincipal()));
        }
        // Returns the principal object unchanged, so its shape depends on the authentication in
        // use.
        return ViewResult.success(authentication.getPrincipal());
    }


}
