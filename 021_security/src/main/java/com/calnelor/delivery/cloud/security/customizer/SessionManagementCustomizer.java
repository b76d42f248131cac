/*
 * Sets the session creation policy from the security.sessions property, STATELESS by default, so
 * Spring Security neither creates nor uses an HTTP session unless told otherwise.
 */
package com.calnelor.delivery.cloud.security.customizer;

import lombok.SneakyThrows;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.SessionManagementConfigurer;
import org.springframework.security.config.http.SessionCreationPolicy;

public class SessionManagementCustomizer implements Customizer<HttpSecurity> {

    /**
     * The value is converted by enum name, e.g. IF_REQUIRED or NEVER; an unknown name makes bean
     * creation fail at startup.
     */
    @Value("${security.sessions:STATELESS}")
    private SessionCreationPolicy sessionCreationPolicy;

    @Override
    @SneakyThrows
    public void customize(HttpSecurity httpSecurity) {
        httpSecurity.sessionManagement(this::customize);
    }

    protected void customize(SessionManagementConfigurer<HttpSecurity> configurer) {
        configurer.sessionCreationPolicy(sessionCreationPolicy);
    }
}
