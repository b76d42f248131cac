/*
 * Configures the authorization server's token endpoints. It installs the custom exception
 * translator and wraps every TokenEnhancer bean in one TokenEnhancerChain. It also sets the token
 * store, user details service and authentication manager. Spring sorts the injected enhancer list
 * by @Order, so Oauth2TokenEnhancer, at highest precedence, comes first in the chain.
 */
package com.calnelor.delivery.cloud.oauth.customizer;

import com.calnelor.delivery.cloud.oauth.component.AuthCenterExceptionTranslator;
import com.calnelor.delivery.cloud.permission.component.Oauth2UserDetailService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.Customizer;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerEndpointsConfigurer;
import org.springframework.security.oauth2.provider.token.TokenEnhancer;
import org.springframework.security.oauth2.provider.token.TokenEnhancerChain;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.stereotype.Component;

@Component
public class AuthCenterEndpointsCustomizer implements Customizer<AuthorizationServerEndpointsConfigurer> {

  @Autowired
  private TokenStore tokenStore;

  @Autowired
  private List<TokenEnhancer> tokenEnhancers;

  @Autowired
  private AuthenticationManager authenticationManager;

  @Autowired
  private Oauth2UserDetailService userDetailService;

  @Override
  public void customize(AuthorizationServerEndpointsConfigurer configurer) {
    configurer.exceptionTranslator(new AuthCenterExceptionTranslator());
    TokenEnhancerChain tokenEnhancerChain = new TokenEnhancerChain();
    // The chain applies enhancers in list order, each receiving the token returned by the previous
    // one.
    tokenEnhancerChain.setTokenEnhancers(tokenEnhancers);

    // The authentication manager enables the password grant; the user details service is used when
    // a refresh token grant reloads the user.
    configurer
        .tokenStore(tokenStore)
        .tokenEnhancer(tokenEnhancerChain)
        .userDetailsService(userDetailService)
        .authenticationManager(authenticationManager);
  }
}
