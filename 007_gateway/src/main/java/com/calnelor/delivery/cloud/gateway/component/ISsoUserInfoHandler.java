package com.calnelor.delivery.cloud.gateway.component;

import com.calnelor.delivery.cloud.common.api.ViewResult;

/**
 * 获取 用户信息.
 **/
public interface ISsoUserInfoHandler {
  /**
   * 获得 用户信息.
   *
   * @param ssoAccessToken sso accessToken.
   * @return 用户代码
   */
  ViewResult<String> getUserInfo(String ssoAccessToken);
}
