/*
 * Disables CSRF protection in the HTTP security chain, so state-changing requests need no CSRF
 * token.
 */
package com.calnelor.delivery.cloud.security.customizer;

import lombok.SneakyThrows;

import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.CsrfConfigurer;

/**
 * http security 关闭 CSRF
 */
public class CsrfCustomizer implements Customizer<HttpSecurity> {

    @Override
    @SneakyThrows
    public void customize(HttpSecurity httpSecurity) {
        httpSecurity.csrf(this::customize);
    }

    /**
     * Protected hook; a subclass that needs CSRF can override it to configure the configurer
     * instead of disabling it.
     */
    protected void customize(CsrfConfigurer<HttpSecurity> configurer) {
        configurer.disable();
    }
}
