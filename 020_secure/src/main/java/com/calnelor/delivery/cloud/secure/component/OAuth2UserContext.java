/*
 * Returns the current OAuth2 principal from Spring Security's context, or a new principal named
 * anonymous, so callers never get null.
 */
package com.calnelor.delivery.cloud.secure.component;

import com.calnelor.delivery.cloud.secure.oauth.OAuth2Principal;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * 获取认证用户上下文
 *
 */
public final class OAuth2UserContext {

  /**
   * Username given to the principal returned when no authenticated OAuth2 user is present.
   */
  public static final String ANONYMOUS_USER = "anonymous";


  public static OAuth2Principal getPrincipal() {
    OAuth2Principal oAuth2Principal = null;
    Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
    // Any other principal (e.g. the anonymous user's String) counts as no user.
    if (authentication != null && authentication.getPrincipal() instanceof OAuth2Principal) {
      oAuth2Principal = (OAuth2Principal) authentication.getPrincipal();
    }
    if (oAuth2Principal == null) {
      // A new object is built on each call, so changes made to it are not kept anywhere.
      oAuth2Principal = new OAuth2Principal();
      // 匿名用户
      oAuth2Principal.setUsername(ANONYMOUS_USER);
    }
    return oAuth2Principal;
  }

}
