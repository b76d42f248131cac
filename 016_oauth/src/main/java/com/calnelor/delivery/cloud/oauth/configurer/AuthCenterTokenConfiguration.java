package com.calnelor.delivery.cloud.oauth.configurer;

import com.calnelor.delivery.cloud.permission.component.Oauth2UserDetailService;
import com.calnelor.delivery.cloud.security.component.JwtCAKeyPairFactoryBean;

import java.security.KeyPair;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.security.oauth2.provider.token.store.JwtAccessTokenConverter;
import org.springframework.security.oauth2.provider.token.store.JwtTokenStore;

/**
 * The tokens of the authorization server are JWTs signed with the key pair of the
 * delivery.cloud.jwt.ca settings; users are loaded from the permission tables.
 */
@Configuration
public class AuthCenterTokenConfiguration {

  /**
   * Keystore from delivery.cloud.jwt.ca.*; a blank path gives a new key pair at every start.
   */
  @Bean
  public JwtCAKeyPairFactoryBean keyPair() {
    return new JwtCAKeyPairFactoryBean();
  }

  /**
   * Signs the tokens and, as the only converter bean, serves /oauth/token_key.
   */
  @Bean
  public JwtAccessTokenConverter jwtAccessTokenConverter(KeyPair keyPair) {
    JwtAccessTokenConverter converter = new JwtAccessTokenConverter();
    converter.setKeyPair(keyPair);
    return converter;
  }

  @Bean
  public TokenStore tokenStore(JwtAccessTokenConverter jwtAccessTokenConverter) {
    return new JwtTokenStore(jwtAccessTokenConverter);
  }

  @Bean
  public Oauth2UserDetailService oauth2UserDetailService() {
    return new Oauth2UserDetailService();
  }
}
