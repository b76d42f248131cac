/*
 * Turns on CORS handling in the HTTP security chain and leaves its settings to the configurer's
 * defaults.
 */
package com.calnelor.delivery.cloud.security.customizer;

import lombok.SneakyThrows;

import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.CorsConfigurer;

/**
 * http security 跨域配置
 */
public class CorsCustomizer implements Customizer<HttpSecurity> {

    @Override
    @SneakyThrows
    public void customize(HttpSecurity httpSecurity) {
        httpSecurity.cors(this::customize);
    }

    /**
     * Left empty so the configurer finds its CORS settings in the context; override to set them
     * here.
     */
    protected void customize(CorsConfigurer<HttpSecurity> configurer) {
    }
}
