/*
 * Turns on the Spring Security OAuth2 authorization server and hands each of its three
 * configuration hooks to a separate injected customizer bean: client registration, token
 * endpoints, and endpoint security. The framework calls these overrides during startup, and each
 * one only forwards its configurer. Behaviour changes therefore belong in the matching customizer
 * class, not here. Field injection means every customizer must be a bean in the scanned packages,
 * or the context fails to start.
 */
package com.calnelor.delivery.cloud.oauth.configurer;

import com.calnelor.delivery.cloud.oauth.customizer.AuthCenterClientDetailsServiceCustomizer;
import com.calnelor.delivery.cloud.oauth.customizer.AuthCenterEndpointsCustomizer;
import com.calnelor.delivery.cloud.oauth.customizer.AuthCenterSecurityCustomizer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.oauth2.config.annotation.configurers.ClientDetailsServiceConfigurer;
import org.springframework.security.oauth2.config.annotation.web.configuration.AuthorizationServerConfigurerAdapter;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableAuthorizationServer;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerEndpointsConfigurer;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerSecurityConfigurer;

@Configuration
@EnableAuthorizationServer
public class AuthCenterAuthServerConfigurer extends AuthorizationServerConfigurerAdapter {

  @Autowired
  private AuthCenterClientDetailsServiceCustomizer clientDetailsServiceCustomizer;

  @Autowired
  private AuthCenterEndpointsCustomizer authCenterEndpointsCustomizer;

  @Autowired
  private AuthCenterSecurityCustomizer authCenterSecurityCustomizer;

  /**
   * Client lookup comes from the client-details customizer, which registers a JDBC-backed service.
   */
  @Override
  public void configure(ClientDetailsServiceConfigurer clients) throws Exception {
    clientDetailsServiceCustomizer.customize(clients);
  }

  /**
   * Token store, enhancer chain, user details service, authentication manager and error translator
   * are all set by the endpoints customizer.
   */
  @Override
  public void configure(AuthorizationServerEndpointsConfigurer endpoints) throws Exception {
    authCenterEndpointsCustomizer.customize(endpoints);
  }

  /**
   * Access rules for the token-key and check-token endpoints and form-based client authentication
   * come from the security customizer.
   */
  @Override
  public void configure(AuthorizationServerSecurityConfigurer securityConfigurer) throws Exception {
    authCenterSecurityCustomizer.customize(securityConfigurer);
  }
}
