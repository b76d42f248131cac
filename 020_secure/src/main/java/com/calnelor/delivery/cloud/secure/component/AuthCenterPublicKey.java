/*
 * Fetches the auth center's token key over HTTP and turns it into a PublicKey. getPublicKey chains
 * getTokenKey into toPublicKey. getTokenKey sends a GET to the token key URL with the client id
 * and secret as Basic auth and reads the "value" field. toPublicKey decodes that field through
 * KeySpecUtils. Nothing is cached, so each getPublicKey call makes a fresh remote request. Every
 * failure surfaces as a SystemException with its own ResultCode.
 */
package com.calnelor.delivery.cloud.secure.component;

import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.exception.SystemException;
import com.calnelor.delivery.cloud.common.util.KeySpecUtils;
import com.calnelor.delivery.cloud.secure.AuthCenterProperties;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2PublicKey;

import java.security.PublicKey;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * 从认证中心获取公钥
 *
 */
public class AuthCenterPublicKey implements OAuth2PublicKey {

  private static final Logger log = LoggerFactory.getLogger(AuthCenterPublicKey.class);

  @Autowired
  private RestTemplate restTemplate;

  @Autowired
  private AuthCenterProperties authCenterProperties;

  /**
   * 从认证中心获取公钥
   */
  @Override
  public PublicKey getPublicKey() {
    Optional<PublicKey> optional = getTokenKey().flatMap(this::toPublicKey);
    // An empty result, from a blank key or a null conversion, becomes GEN_PUBLIC_KEY_IS_EMPTY.
    return optional.orElseThrow(() -> new SystemException(ResultCode.GEN_PUBLIC_KEY_IS_EMPTY));
  }

  /**
   * 通过base64 K 还原公钥K
   */
  public Optional<PublicKey> toPublicKey(String tokenKey) {
    try {
      return Optional.ofNullable(KeySpecUtils.toPublicKey(tokenKey));
    } catch (Exception e) {
      log.debug("生成公钥异常:{}", tokenKey, e);
      // Conversion errors are rethrown rather than returned as empty, so they carry
      // GEN_PUBLIC_KEY_ERROR instead of the empty-key code.
      throw new SystemException(ResultCode.GEN_PUBLIC_KEY_ERROR, e);
    }
  }

  /**
   * 从远程方法中获取tokenKey
   */
  @SuppressWarnings({"rawtypes"})
  public Optional<String> getTokenKey() {
    try {
      HttpHeaders headers = new HttpHeaders();
      headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
      headers.setBasicAuth(authCenterProperties.getClientId(), authCenterProperties.getClientSecret());
      HttpEntity<MultiValueMap<String, String>> param = new HttpEntity<>(null, headers);
      ResponseEntity<Map> response =
          restTemplate.exchange(authCenterProperties.getTokenKeyUrl(), HttpMethod.GET, param, Map.class);
      // A missing body or a missing "value" field throws a NullPointerException here, which the
      // catch below turns into GET_TOKEN_KEY_ERROR.
      String tokenKey = Objects.requireNonNull(response.getBody()).get("value").toString();
      log.debug("去认证服务器获取Token_Key:{}", tokenKey);
      // A blank key trims to null and so yields an empty Optional.
      return Optional.ofNullable(StringUtils.trimToNull(tokenKey));
    } catch (Exception e) {
      log.error("远程调用认证服务器获取Token_Key失败:{}", e.getMessage());
      throw new SystemException(ResultCode.GET_TOKEN_KEY_ERROR, e);
    }
  }


}
