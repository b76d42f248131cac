/*
 * Holds the token endpoint settings bound from delivery.cloud.secure.oauth: the token URL, the
 * token key URL and an expiration value.
 */
package com.calnelor.delivery.cloud.secure.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "delivery.cloud.secure.oauth")
public class AuthCenterProperties {

    /**
     * Stays 0 when the property is absent.
     */
    private long expiration;

    /**
     * The token loader uses this as the base URL and appends the client-credentials query
     * parameters to it.
     */
    private String tokenUrl;

    private String tokenKeyUrl;

    public void setExpiration(final long expiration) {
        this.expiration = expiration;
    }

    public void setTokenUrl(final String tokenUrl) {
        this.tokenUrl = tokenUrl;
    }

    public void setTokenKeyUrl(final String tokenKeyUrl) {
        this.tokenKeyUrl = tokenKeyUrl;
    }

    public long getExpiration() {
        return expiration;
    }

    public String getTokenUrl() {
        return this.tokenUrl;
    }

    public String getTokenKeyUrl() {
        return this.tokenKeyUrl;
    }
}
