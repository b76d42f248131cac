/*
 * Looks up access tokens in the shared token cache and wraps a null result as an empty Optional.
 */
package com.calnelor.delivery.cloud.secure;

import com.calnelor.delivery.cloud.secure.component.AccessTokenCacheLoader;

import java.util.Optional;

public interface AccessTokenProvider {

  default Optional<String> getAccessToken(String key) {
    return Optional.ofNullable(AccessTokenCacheLoader.getInstance().get(key));
  }

}
