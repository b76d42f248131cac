/*
 * Obtains tokens by posting form requests to the auth center's token URL when the Spring Cloud
 * LoadBalanced annotation is on the classpath. Each public method builds an HttpEntity holding
 * either a password grant or a refresh_token grant. wrapHttpHeaders supplies the form content type
 * and the client's Basic credentials, and postOAuth2Token sends the request and unwraps the body.
 */
package com.calnelor.delivery.cloud.system.service.impl;

import com.calnelor.delivery.cloud.secure.AuthCenterProperties;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2Token;
import com.calnelor.delivery.cloud.system.service.IOauth2AgentService;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.cloud.client.loadbalancer.LoadBalanced;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestTemplate;

/**
 * 如果是集群调用，则调用OAUTH的REST服务加载OAuth2Token
 */
@Service
@ConditionalOnClass(LoadBalanced.class)
public class Oauth2AgentServiceRest implements IOauth2AgentService {

    private static final Logger log = LoggerFactory.getLogger(Oauth2AgentServiceRest.class);

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private AuthCenterProperties authcenterProperties;

    @Override
    public Optional<OAuth2Token> accessToken(String username, String password) {
        return postOAuth2Token(wrapOauthTokenRequest(username, password));
    }

    @Override
    public Optional<OAuth2Token> refreshToken(String refreshToken) {
        // The token itself is never logged: a non-empty value is replaced by asterisks, and only a
        // null or empty value is printed as is.
        log.debug("RefreshToken的值为:{}", StringUtils.isEmpty(refreshToken) ? refreshToken : "******");
        // Empty input returns Optional.empty without any HTTP call.
        if (StringUtils.isEmpty(refreshToken)) {
            log.warn("刷新令牌不能为空");
            return Optional.empty();
        }
        return postOAuth2Token(wrapRefreshTokenRequest(refreshToken));
    }

    /**
     * 向OAUTH2服务器获取OAUTH2 的TOKEN
     *
     * @param httpEntity httpEntity
     */
    private Optional<OAuth2Token> postOAuth2Token(HttpEntity<MultiValueMap<String, String>> httpEntity) {
        ResponseEntity<OAuth2Token> response = restTemplate.postForEntity(authcenterProperties.getTokenUrl(), httpEntity, OAuth2Token.class);
        // A 2xx response yields its body, which may still be null and then gives empty. Any other
        // status gives empty, unless the RestTemplate's error handler throws first, as Spring's
        // default handler does for 4xx and 5xx.
        return Optional.ofNullable(response.getStatusCode().is2xxSuccessful() ? response.getBody() : null);
    }

    /**
     * 包装授权的REST的请求
     */
    private HttpEntity<MultiValueMap<String, String>> wrapOauthTokenRequest(String userName, String password) {
        HttpHeaders httpHeaders = wrapHttpHeaders();
        MultiValueMap<String, String> reqParams = new LinkedMultiValueMap<>();
        reqParams.add("username", userName);
        reqParams.add("password", password);
        // The password grant sends the user's credentials in the body and requests scope all,
        // while the client identifies itself in the header.
        reqParams.add("grant_type", "password");
        reqParams.add("scope", "all");
        return new HttpEntity<>(reqParams, httpHeaders);
    }

    /**
     * 包装刷新令牌请求
     */
    private HttpEntity<MultiValueMap<String, String>> wrapRefreshTokenRequest(String refreshToken) {
        HttpHeaders httpHeaders = wrapHttpHeaders();
        MultiValueMap<String, String> param = new LinkedMultiValueMap<>();
        param.add("grant_type", "refresh_token");
        param.add("refresh_token", refreshToken);

        return new HttpEntity<>(param, httpHeaders);
    }

    /**
     * HTTP REST请求的HEAD构建
     */
    private HttpHeaders wrapHttpHeaders() {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        // setBasicAuth writes an Authorization header with the client id and secret joined by a
        // colon and Base64-encoded.
        httpHeaders.setBasicAuth(authcenterProperties.getClientId(), authcenterProperties.getClientSecret());
        return httpHeaders;
    }
}
