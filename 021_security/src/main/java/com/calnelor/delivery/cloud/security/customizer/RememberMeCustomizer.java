/*
 * Turns off remember-me login in the HTTP security chain, so no remember-me cookie is issued or
 * accepted.
 */
package com.calnelor.delivery.cloud.security.customizer;

import lombok.SneakyThrows;

import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.RememberMeConfigurer;

/**
 * 页面中关闭记住我
 */
public class RememberMeCustomizer implements Customizer<HttpSecurity> {

    @Override
    @SneakyThrows
    public void customize(HttpSecurity httpSecurity) {
        httpSecurity.rememberMe(rememberMeCustomizer());
    }

    /**
     * Protected hook; a subclass can override it to configure remember-me instead of disabling it.
     */
    protected Customizer<RememberMeConfigurer<HttpSecurity>> rememberMeCustomizer() {
        return rememberMe -> rememberMe.alwaysRemember(false).disable();
    }
}
