/*
 * Supplies two security beans, the JWT key pair factory and the user details service. The
 * auto-configuration ordering makes these definitions register before OAuth2Configuration.
 */
package com.calnelor.delivery.cloud.monomer.configuration;

import com.calnelor.delivery.cloud.permission.component.Oauth2UserDetailService;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2Configuration;
import com.calnelor.delivery.cloud.security.component.JwtCAKeyPairFactoryBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * <pre>
 * Description: SPRING SECURITY配置
 * </pre>
 */
@Configuration
@AutoConfigureBefore(value = {OAuth2Configuration.class})
public class MonomerSecurityConfig {

    private static final Logger log = LoggerFactory.getLogger(MonomerSecurityConfig.class);

    /**
     * Oauth2的JWT Token密钥对
     */
    @Bean
    public JwtCAKeyPairFactoryBean keyPair(){
        // Registered as a FactoryBean, so the container exposes the object it produces under the
        // `keyPair` bean name.
        return new JwtCAKeyPairFactoryBean();
    }

    /**
     * 自定义的鉴权认证需要覆盖默认的UserDetailService
     */
    @Bean
    @Primary
    public UserDetailsService userDetailsService(){
        // `@Primary` makes this service win whenever more than one UserDetailsService bean would
        // match an injection point.
        return new Oauth2UserDetailService();
    }

}
