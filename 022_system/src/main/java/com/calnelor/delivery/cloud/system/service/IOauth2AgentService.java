/*
 * Obtains OAuth2 tokens either from a username and password or from a refresh token.
 */
package com.calnelor.delivery.cloud.system.service;

import com.calnelor.delivery.cloud.secure.oauth.OAuth2Token;

import java.util.Optional;

public interface IOauth2AgentService {
    Optional<OAuth2Token> accessToken(String username, String password);

    Optional<OAuth2Token> refreshToken(String refreshToken);
}
