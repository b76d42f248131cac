/*
 * Sets access rules for the authorization server's own endpoints. Token-key and check-token both
 * require an authenticated caller, and clients may send credentials as form parameters.
 */
package com.calnelor.delivery.cloud.oauth.customizer;

import org.springframework.security.config.Customizer;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerSecurityConfigurer;
import org.springframework.stereotype.Component;

@Component
public class AuthCenterSecurityCustomizer implements Customizer<AuthorizationServerSecurityConfigurer> {

  @Override
  public void customize(AuthorizationServerSecurityConfigurer securityConfigurer) {
    securityConfigurer.tokenKeyAccess("isAuthenticated()");
    securityConfigurer.checkTokenAccess("isAuthenticated()");
    securityConfigurer.allowFormAuthenticationForClients();
  }
}
