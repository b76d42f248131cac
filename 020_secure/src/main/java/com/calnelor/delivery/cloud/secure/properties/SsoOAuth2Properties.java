/*
 * Holds what Spring binds from delivery.cloud.secure.sso.*: the client id and secret, the grant
 * and response types, and the token, user-info, authorize, redirect and logout addresses. As a
 * @Configuration bean, its fields are filled through the setters by relaxed binding, so a key like
 * delivery.cloud.secure.sso.token-url lands in tokenUrl. Any key left out of the configuration
 * leaves its field null, and nothing here checks for that.
 */
package com.calnelor.delivery.cloud.secure.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Binds delivery.cloud.secure.sso.*: the SSO server's client and its addresses.
 */
@Configuration
@ConfigurationProperties(prefix = "delivery.cloud.secure.sso")
public class SsoOAuth2Properties {

    private String clientId;

    private String clientSecret;

    private String grantType;

    private String tokenUrl;

    private String userInfoUrl;

    private String redirectUri;

    private String authorizeUrl;

    private String responseType;

    private String logoutUrl;

    /**
     * The setter names decide which keys bind, so renaming a setter changes the property key it
     * reads, while the getters are how other beans read the values.
     */
    public String getClientId() {
        return clientId;
    }

    public void setClientId(final String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(final String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(final String grantType) {
        this.grantType = grantType;
    }

    public String getTokenUrl() {
        return tokenUrl;
    }

    public void setTokenUrl(final String tokenUrl) {
        this.tokenUrl = tokenUrl;
    }

    public String getUserInfoUrl() {
        return userInfoUrl;
    }

    public void setUserInfoUrl(final String userInfoUrl) {
        this.userInfoUrl = userInfoUrl;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(final String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public String getAuthorizeUrl() {
        return authorizeUrl;
    }

    public void setAuthorizeUrl(final String authorizeUrl) {
        this.authorizeUrl = authorizeUrl;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(final String responseType) {
        this.responseType = responseType;
    }

    public String getLogoutUrl() {
        return logoutUrl;
    }

    public void setLogoutUrl(final String logoutUrl) {
        this.logoutUrl = logoutUrl;
    }
}
