/*
 * Holds the path, alias and two passwords of a key pair store, bound from configuration and read
 * back through the plain getters.
 */
package com.calnelor.delivery.cloud.security.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "delivery.cloud.jwt.ca")
public class JwtCAProperties {

    /**
     * Each field stays null when its property is absent, and nothing in this class checks or
     * defaults them.
     */
    private String keyPairPath;
    private String keyPairAlias;
    private String keyPairSecret;
    private String keyPairStoreSecret;

    /**
     * Spring's property binding fills each field by calling the matching setter, so removing one
     * leaves that value unbound.
     */
    public void setKeyPairPath(final String keyPairPath) {
        this.keyPairPath = keyPairPath;
    }

    public void setKeyPairAlias(final String keyPairAlias) {
        this.keyPairAlias = keyPairAlias;
    }

    public void setKeyPairSecret(final String keyPairSecret) {
        this.keyPairSecret = keyPairSecret;
    }

    public void setKeyPairStoreSecret(final String keyPairStoreSecret) {
        this.keyPairStoreSecret = keyPairStoreSecret;
    }

    public String getKeyPairPath() {
        return keyPairPath;
    }

    public String getKeyPairAlias() {
        return keyPairAlias;
    }

    public String getKeyPairSecret() {
        return keyPairSecret;
    }

    public String getKeyPairStoreSecret() {
        return keyPairStoreSecret;
    }
}
