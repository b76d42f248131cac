/*
 * Builds the HTTP headers the admin server attaches when calling a registered instance. Each call
 * produces one Basic Authorization header from the configured client id and secret.
 */
package com.calnelor.delivery.cloud.sba.provider;

import com.calnelor.delivery.cloud.secure.AuthCenterProperties;

import de.codecentric.boot.admin.server.domain.entities.Instance;
import de.codecentric.boot.admin.server.web.client.BasicAuthHttpHeaderProvider;

import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;

@Component
public class OAuth2BasicAuthHttpHeaderProvider extends BasicAuthHttpHeaderProvider {

    @Autowired
    private AuthCenterProperties authCenterProperties;

    @Override
    public HttpHeaders getHeaders(Instance instance) {
        HttpHeaders httpHeaders = new HttpHeaders();
        String clientId = authCenterProperties.getClientId();
        String clientSecret = authCenterProperties.getClientSecret();
        // Spring Base64-encodes clientId:clientSecret as UTF-8 into an "Authorization: Basic"
        // header. It throws IllegalArgumentException if either value is null.
        httpHeaders.setBasicAuth(clientId, clientSecret, StandardCharsets.UTF_8);
        return httpHeaders;
    }
}
