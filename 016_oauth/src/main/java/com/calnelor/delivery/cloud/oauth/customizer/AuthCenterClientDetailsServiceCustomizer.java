/*
 * Registers OAuth2 clients from the database. customize points the client configurer at a
 * JdbcClientDetailsService built on the injected DataSource, which is also exposed as a
 * ClientDetailsService bean.
 */
package com.calnelor.delivery.cloud.oauth.customizer;

import javax.sql.DataSource;

import lombok.SneakyThrows;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.security.config.Customizer;
import org.springframework.security.oauth2.config.annotation.configurers.ClientDetailsServiceConfigurer;
import org.springframework.security.oauth2.provider.ClientDetailsService;
import org.springframework.security.oauth2.provider.client.JdbcClientDetailsService;
import org.springframework.stereotype.Component;

@Component
public class AuthCenterClientDetailsServiceCustomizer implements Customizer<ClientDetailsServiceConfigurer> {

  @Autowired
  private DataSource dataSource;

  @SneakyThrows
  @Override
  public void customize(ClientDetailsServiceConfigurer clientDetailsServiceConfigurer) {
    clientDetailsServiceConfigurer.withClientDetails(clientDetails());
  }

  @Bean
  public ClientDetailsService clientDetails() {
    // Client rows are read through JdbcClientDetailsService's own SQL, so the DataSource must hold
    // the table it expects.
    return new JdbcClientDetailsService(dataSource);
  }
}
