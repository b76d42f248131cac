/*
 * Process-wide token cache whose keys are clientId:clientSecret strings; RestAccessTokenProvider
 * supplies its loader.
 */
package com.calnelor.delivery.cloud.secure.component;

import com.calnelor.delivery.cloud.common.component.LoadingCacheLoader;

import java.util.concurrent.TimeUnit;

/**
 * 缓存AccessToken的 单例对象。 加载器默认，缓存1小时
 *
 */
public class AccessTokenCacheLoader extends LoadingCacheLoader<String> {

  /**
   * Private, so getInstance is the only way to reach the cache; the first two arguments give the
   * one-hour lifetime.
   */
  private AccessTokenCacheLoader() {
    super(1L, TimeUnit.HOURS, 3, 100);
  }

  /**
   * Volatile so the double-checked lock in getInstance publishes a fully built instance.
   */
  private static volatile AccessTokenCacheLoader instance;

  public static AccessTokenCacheLoader getInstance() {
    if (null == instance) {
      synchronized (AccessTokenCacheLoader.class) {
        if (null == instance) {
          instance = new AccessTokenCacheLoader();
        }
      }
    }
    return instance;
  }

}
