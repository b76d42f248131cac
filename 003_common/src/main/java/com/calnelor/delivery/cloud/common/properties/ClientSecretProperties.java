/*
 * Holds a client id and secret as plain bean properties, bound under delivery.cloud.global.oauth
 * through GlobalProperties. Neither has a default.
 */
package com.calnelor.delivery.cloud.common.properties;

/**
 * OAuth client id and secret, sent as Basic credentials.
 */
public class ClientSecretProperties {

    private String clientId;

    private String clientSecret;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
