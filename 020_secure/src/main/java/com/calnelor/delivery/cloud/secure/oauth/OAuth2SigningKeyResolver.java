package com.calnelor.delivery.cloud.secure.oauth;

import com.calnelor.delivery.cloud.common.component.MyGlobalCacheLoader;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwsHeader;
import io.jsonwebtoken.SigningKeyResolverAdapter;

import java.security.Key;
import java.security.PublicKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

/**
 * Supplies jjwt with the key that verifies token signatures, using the public key from the
 * OAuth2PublicKey bean held in MyGlobalCacheLoader. The constructor registers a loader for the
 * cache. resolveSigningKey and the startup run() both read through that cache, so the key is
 * loaded when the application starts. The same cached key is returned whatever the header and
 * claims are.
 */
@Component
public class OAuth2SigningKeyResolver extends SigningKeyResolverAdapter implements ApplicationRunner {

    private static final Logger log = LoggerFactory.getLogger(OAuth2SigningKeyResolver.class);

    @Autowired
    private OAuth2PublicKey oAuth2PublicKey;

    private static final String OAUTH2_PUBLIC_KEY_CACHE = "OAUTH2_PUBLIC_KEY";

    public OAuth2SigningKeyResolver() {
        MyGlobalCacheLoader.getInstance().register(OAUTH2_PUBLIC_KEY_CACHE
                , key ->{
            PublicKey publicKey = null;
            try {
                publicKey = oAuth2PublicKey.getPublicKey();
            } catch (Exception e) {
                log.warn("获取公钥失败;{}", e.getLocalizedMessage());
            }
            return publicKey;
                });
    }

    @Override
    public Key resolveSigningKey(final JwsHeader header, final Claims claims) {
        return getPublicKey();
    }

    @Override
    public void run(final ApplicationArguments args) {
        getPublicKey();
    }

    private Key getPublicKey() {
        // The lookup key is the registered name plus ":PublicKey".
        return (Key) MyGlobalCacheLoader.getInstance().get(OAUTH2_PUBLIC_KEY_CACHE + ":" + PublicKey.class.getSimpleName());
    }
}
