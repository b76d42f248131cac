package com.calnelor.delivery.cloud.gateway.component;

import com.calnelor.delivery.cloud.common.api.ViewResult;

/**
 * 获取 token.
 **/
public interface ISsoTokenUrlHandler {
  /**
   * 根据 code 获得 token.
   *
   * @param authorizationCode 授权码.
   * @return token
   */
  ViewResult<String> getSsoToken(String authorizationCode);
}
