/*
 * Holds the auth-center settings bound from the delivery.cloud.secure.oauth prefix and adds three
 * values to the client id and secret it inherits. RestAccessTokenProvider posts to the token URL
 * to get client-credentials tokens. AuthCenterPublicKey reads the token key URL to fetch the
 * public key.
 */
package com.calnelor.delivery.cloud.secure;

import com.calnelor.delivery.cloud.common.properties.ClientSecretProperties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 连接认证中心参数
 *
 */
@Configuration
@ConfigurationProperties(prefix = "delivery.cloud.secure.oauth")
public class AuthCenterProperties extends ClientSecretProperties {

  /**
   * 过期时长
   */
  private long expiration;

  /**
   * 获取Token连接
   */
  private String tokenUrl;

  /**
   * 获取TokenKey连接
   */
  private String tokenKeyUrl;

  public void setExpiration(long expiration) {
    this.expiration = expiration;
  }

  public void setTokenUrl(String tokenUrl) {
    this.tokenUrl = tokenUrl;
  }

  public void setTokenKeyUrl(String tokenKeyUrl) {
    this.tokenKeyUrl = tokenKeyUrl;
  }

  public long getExpiration() {
    return this.expiration;
  }

  public String getTokenUrl() {
    return this.tokenUrl;
  }

  public String getTokenKeyUrl() {
    return this.tokenKeyUrl;
  }



}
