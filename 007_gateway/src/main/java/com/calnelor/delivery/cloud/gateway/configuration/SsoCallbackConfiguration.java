/*
 * Supplies the default SSO callback beans: a failure handler and two lambdas that call the OAuth2
 * server through ExternalRestClient. SsoCallbackGatewayFilterFactory calls the token handler with
 * the authorization code, then passes the returned access token to the user info handler, which
 * turns it into a user code. Both handlers read endpoints and client credentials from the shared
 * SsoOAuth2Properties and report every problem as a failed ViewResult instead of throwing, so the
 * caller only checks isOk. Each bean is conditional on no other bean of its type, so an
 * application can replace any one of them.
 */
package com.calnelor.delivery.cloud.gateway.configuration;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.client.ExternalRestClient;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.gateway.component.ISsoTokenUrlHandler;
import com.calnelor.delivery.cloud.gateway.component.ISsoUserInfoHandler;
import com.calnelor.delivery.cloud.gateway.webflux.DefaultSsoCallbackFailureHandler;
import com.calnelor.delivery.cloud.gateway.webflux.SsoCallbackFailureHandler;
import com.calnelor.delivery.cloud.secure.properties.SsoOAuth2Properties;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * sso 回调函数 bean.
 **/
@Configuration
public class SsoCallbackConfiguration {
  private static final Logger log = LoggerFactory.getLogger(SsoCallbackConfiguration.class);

  /**
   * Holds the client id, secret, grant type and the token and user info URLs; the getters are
   * called inside each lambda call, not captured when the bean is created.
   */
  @Autowired
  private SsoOAuth2Properties ssoOAuth2Properties;

  @Autowired
  private ExternalRestClient externalRestClient;

  @Bean
  @ConditionalOnMissingBean
  public SsoCallbackFailureHandler ssoCallbackFailureHandler() {
    return new DefaultSsoCallbackFailureHandler();
  }

  @Bean
  @ConditionalOnMissingBean
  public ISsoTokenUrlHandler ssoTokenUrlHandler() {
    // Posts the code as a form body to the token URL, with three outcomes. A failed HTTP call
    // returns its failure through map(). A reply without a non-blank access_token returns a
    // failure carrying the reply's msg field. Otherwise the token string becomes the data.
    return authorizationCode -> {
      // oauth2 获取 token
      HttpHeaders httpHeaders = new HttpHeaders();
      httpHeaders.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
      MultiValueMap<String, String> requestForm = new LinkedMultiValueMap<>();
      requestForm.add("client_id", ssoOAuth2Properties.getClientId());
      requestForm.add("client_secret", ssoOAuth2Properties.getClientSecret());
      requestForm.add("grant_type", ssoOAuth2Properties.getGrantType());
      requestForm.add("code", authorizationCode);
      HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(requestForm, httpHeaders);

      ViewResult<JSONObject> viewResult = externalRestClient.postForObject(ssoOAuth2Properties.getTokenUrl(), requestEntity, JSONObject.class);
      log.debug("获取授权接口 -> {}", viewResult.isOk());
      if (viewResult.isOk()) {
        JSONObject ssoRetvalJson = viewResult.getData();
        String accessToken = ssoRetvalJson.getString("access_token");
        if (StringUtils.isBlank(accessToken)) {
          return ViewResult.failed(ssoRetvalJson.getString("msg"));
        }
        return ViewResult.success().data(accessToken);
      } else {
        return viewResult.map();
      }
    };
  }

  @Bean
  @ConditionalOnMissingBean
  public ISsoUserInfoHandler ssoUserInfoHandler() {
    // Calls the user info URL with GET, passing the token and client id as UTF-8 encoded query
    // parameters. For example, a reply whose spRoleList is ["SP01","SP02"] yields the user code
    // SP01. A missing or empty list, or a blank first entry, yields the same no-permission
    // failure.
    return ssoAccessToken -> {
      UriComponents getUserInfoUri = UriComponentsBuilder.fromHttpUrl(ssoOAuth2Properties.getUserInfoUrl())
          .queryParam("access_token", ssoAccessToken)
          .queryParam("client_id", ssoOAuth2Properties.getClientId())
          .encode(StandardCharsets.UTF_8)
          .build();

      ViewResult<JSONObject> userInfoResult = externalRestClient.getForObject(getUserInfoUri.toUriString(), JSONObject.class);
      log.debug("获取用户信息接口 -> {}", userInfoResult);
      if (userInfoResult.isOk()) {
        JSONObject resultData = userInfoResult.getData();
        JSONArray spRoleList = resultData.getJSONArray("spRoleList");
        if (spRoleList == null || spRoleList.isEmpty()) {
          return ViewResult.failed("登录账号没有权限");
        }
        // 只取第一个 spCode 作为用户代码.
        String userCode = spRoleList.getString(0);
        if (StringUtils.isBlank(userCode)) {
          return ViewResult.failed("登录账号没有权限");
        }
        return ViewResult.success().data(userCode);
      } else {
        return userInfoResult.map();
      }
    };
  }
}
