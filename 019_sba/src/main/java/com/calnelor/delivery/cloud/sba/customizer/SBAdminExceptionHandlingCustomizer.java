/*
 * Configures the security exception handling so that a request lacking authentication gets a bare
 * 401 Unauthorized status from the entry point. The entry point sends no redirect or challenge
 * page.
 */
package com.calnelor.delivery.cloud.sba.customizer;

import com.calnelor.delivery.cloud.security.customizer.ExceptionHandlingCustomizer;

import org.springframework.http.HttpStatus;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.ExceptionHandlingConfigurer;
import org.springframework.security.web.authentication.HttpStatusEntryPoint;
import org.springframework.stereotype.Component;

@Component
public class SBAdminExceptionHandlingCustomizer extends ExceptionHandlingCustomizer {

    @Override
    protected void customize(ExceptionHandlingConfigurer<HttpSecurity> configurer) {
        configurer.authenticationEntryPoint(new HttpStatusEntryPoint(HttpStatus.UNAUTHORIZED));
    }
}
