/*
 * Adds user details to issued access tokens. When the authentication's principal is an
 * Oauth2UserDetails, the token's additional information is replaced by a one-entry map under the
 * key "additionalInfo". Any other principal leaves the token untouched.
 */
package com.calnelor.delivery.cloud.oauth.component;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.delivery.cloud.permission.component.Oauth2UserDetails;
import com.calnelor.delivery.cloud.permission.component.Oauth2UserEnhancer;

import java.util.Map;

import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.token.TokenEnhancer;
import org.springframework.stereotype.Component;

/**
 * First in the enhancer chain, so the JWT converter after it signs the additional information.
 */
@Order(Ordered.HIGHEST_PRECEDENCE)
@Component
public class Oauth2TokenEnhancer implements TokenEnhancer {

  @Override
  public OAuth2AccessToken enhance(OAuth2AccessToken accessToken, OAuth2Authentication authentication) {
    Object principal = authentication.getPrincipal();
    if (principal instanceof Oauth2UserDetails) {
      Oauth2UserDetails userDetails = (Oauth2UserDetails) principal;
      // Maps.asMap returns a live view over the one-key set, so the lambda runs on each lookup of
      // "additionalInfo", not once here.
      final Map<String, Object> additionalInfo = Maps.asMap(Sets.newHashSet("additionalInfo"), key -> {
        return Oauth2UserEnhancer.toAdditionalInformation(userDetails);
      });
      ((DefaultOAuth2AccessToken) accessToken).setAdditionalInformation(additionalInfo);
    }
    // The token passed in is returned, changed in place only when the principal matched.
    return accessToken;
  }
}
