package com.calnelor.delivery.cloud.secure.oauth;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

/**
 * Token response object with snake_case fields, filled by JwtCreator through its setters or built
 * through the hand-written builder. Lombok adds the no-arg constructor and the seven-argument
 * constructor that build() calls; that constructor's parameters follow field declaration order.
 * All fields are plain mutable values with no validation.
 */
@NoArgsConstructor
@AllArgsConstructor
public class OAuth2Token {

    /**
     * When issued by JwtCreator, this equals the id claim inside access_token.
     */
    private String jti;
    private String access_token;
    private String token_type;
    /**
     * JwtCreator fills this with a formatted expiry date, not a number of seconds.
     */
    private String expires_in;
    /**
     * JwtCreator always sets this to null.
     */
    private String refresh_token;
    /**
     * A single String here, while OAuth2Principal keeps scope as a List; JwtCreator does not set
     * it.
     */
    private String scope;
    /**
     * JwtCreator also embeds the same value as the additionalInfo claim in the token.
     */
    private OAuth2AdditionalInfo additionalInfo;

    public static OAuth2TokenBuilder builder() {
        return new OAuth2TokenBuilder();
    }

    public void setJti(final String jti) {
        this.jti = jti;
    }

    public void setAccess_token(final String access_token) {
        this.access_token = access_token;
    }

    public void setToken_type(final String token_type) {
        this.token_type = token_type;
    }

    public void setExpires_in(final String expires_in) {
        this.expires_in = expires_in;
    }

    public void setRefresh_token(final String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setScope(final String scope) {
        this.scope = scope;
    }

    public void setAdditionalInfo(final OAuth2AdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getJti() {
        return this.jti;
    }

    public String getAccess_token() {
        return this.access_token;
    }

    public String getToken_type() {
        return this.token_type;
    }

    public String getExpires_in() {
        return this.expires_in;
    }

    public String getRefresh_token() {
        return this.refresh_token;
    }

    public String getScope() {
        return this.scope;
    }

    public OAuth2AdditionalInfo getAdditionalInfo() {
        return this.additionalInfo;
    }

    /**
     * The package-private constructor means code outside this package gets a builder only through
     * OAuth2Token.builder().
     */
    public static class OAuth2TokenBuilder {
        private String jti;
        private String access_token;
        private String token_type;
        private String expires_in;
        private String refresh_token;
        private String scope;
        private OAuth2AdditionalInfo additionalInfo;

        OAuth2TokenBuilder() {
        }

        public OAuth2TokenBuilder jti(final String jti) {
            this.jti = jti;
            return this;
        }

        public OAuth2TokenBuilder access_token(final String access_token) {
            this.access_token = access_token;
            return this;
        }

        public OAuth2TokenBuilder token_type(final String token_type) {
            this.token_type = token_type;
            return this;
        }

        public OAuth2TokenBuilder expires_in(final String expires_in) {
            this.expires_in = expires_in;
            return this;
        }

        public OAuth2TokenBuilder refresh_token(final String refresh_token) {
            this.refresh_token = refresh_token;
            return this;
        }

        public OAuth2TokenBuilder scope(final String scope) {
            this.scope = scope;
            return this;
        }

        public OAuth2TokenBuilder additionalInfo(final OAuth2AdditionalInfo additionalInfo) {
            this.additionalInfo = additionalInfo;
            return this;
        }

        public OAuth2Token build() {
            // The arguments follow Lombok's all-args order: jti, access_token, token_type,
            // expires_in, refresh_token, scope, additionalInfo. Six of them are Strings, so
            // reordering the fields would still compile but put values in the wrong fields.
            return new OAuth2Token(this.jti, this.access_token, this.token_type, this.expires_in, this.refresh_token, this.scope, this.additionalInfo);
        }

        @Override
        public String toString() {
            return "OAuth2Token.OAuth2TokenBuilder(jti=" + this.jti + ", access_token=" + this.access_token + ", token_type=" + this.token_type + ", expires_in=" + this.expires_in + ", refresh_token=" + this.refresh_token + ", scope=" + this.scope + ", additionalInfo=" + this.additionalInfo + ")";
        }
    }
}
