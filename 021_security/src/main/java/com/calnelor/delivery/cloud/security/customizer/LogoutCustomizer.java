/*
 * Sets the logout URL and the page to go to after logout from FormLoginProperties. Blank values
 * are skipped, so Spring's default logout settings stay in place.
 */
package com.calnelor.delivery.cloud.security.customizer;

import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.security.properties.FormLoginProperties;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.LogoutConfigurer;

public class LogoutCustomizer implements Customizer<HttpSecurity> {

    private static final Logger log = LoggerFactory.getLogger(LogoutCustomizer.class);

    /**
     * Shared with the form-login customizer; only the two logout properties are read here.
     */
    @Autowired
    protected FormLoginProperties formLoginProperties;

    @Override
    @SneakyThrows
    public void customize(HttpSecurity httpSecurity) {
        httpSecurity.logout(logoutCustomizer());
    }

    /**
     * Each setting is applied only when the property is not blank, so setting one does not change
     * the other.
     */
    protected Customizer<LogoutConfigurer<HttpSecurity>> logoutCustomizer() {
        return logout -> {
            StringUtils.ifNotBlank(formLoginProperties.getLogoutUrl()).ifPresent(logout::logoutUrl);
            StringUtils.ifNotBlank(formLoginProperties.getLogoutSuccessUrl()).ifPresent(logout::logoutSuccessUrl);
        };
    }
}
