package com.calnelor.delivery.cloud.secure.oauth;

import com.calnelor.delivery.cloud.secure.component.AuthCenterPublicKey;

import java.security.KeyPair;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Provides the OAuth2PublicKey bean: with a KeyPair bean present it returns a lambda exposing that
 * pair's public key, otherwise an AuthCenterPublicKey.
 */
@Configuration
public class OAuth2Configuration {

    @Bean
    public OAuth2PublicKey oAuth2PublicKey(@Autowired(required = false) final KeyPair keyPair) {
        return keyPair == null ? new AuthCenterPublicKey() : keyPair::getPublic;
    }
}
