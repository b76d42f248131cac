/*
 * Adds form login to the HTTP security chain from FormLoginProperties and from optional success
 * and failure handler beans. Each URL property is passed to Spring only when it is not blank, so
 * unset properties keep Spring's defaults. The customizer is built only when form login is
 * switched on in SecurityCustomizerConfiguration.
 */
package com.calnelor.delivery.cloud.security.customizer;

import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.security.properties.FormLoginProperties;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.FormLoginConfigurer;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;

/**
 * http security 登录链接
 */
public class FormLoginCustomizer implements Customizer<HttpSecurity> {

    private static final Logger log = LoggerFactory.getLogger(FormLoginCustomizer.class);

    /**
     * Source of the login page, processing URL, success URL and failure URLs.
     */
    protected FormLoginProperties formLoginProperties;

    /**
     * Empty provider when no AuthenticationFailureHandler bean exists; then only the failure URLs
     * apply.
     */
    protected ObjectProvider<AuthenticationFailureHandler> failureHandler;

    protected ObjectProvider<AuthenticationSuccessHandler> successHandler;

    /**
     * Called from SecurityCustomizerConfiguration, which gets all three arguments from the
     * context.
     */
    public FormLoginCustomizer(FormLoginProperties formLoginProperties, ObjectProvider<AuthenticationFailureHandler> failureHandler, ObjectProvider<AuthenticationSuccessHandler> successHandler) {
        this.formLoginProperties = formLoginProperties;
        this.failureHandler = failureHandler;
        this.successHandler = successHandler;
    }

    @Override
    @SneakyThrows
    public void customize(HttpSecurity httpSecurity) {
        httpSecurity.formLogin(formLoginCustomizer());
    }

    /**
     * Order matters: defaultSuccessUrl, failureUrl and failureForwardUrl each install a handler,
     * and a later setter replaces it. If both failure URLs are set, the forward URL wins. A
     * success or failure handler bean overrides the matching URLs.
     */
    protected Customizer<FormLoginConfigurer<HttpSecurity>> formLoginCustomizer() {
        return formLogin -> {
            StringUtils.ifNotBlank(formLoginProperties.getLoginPage()).ifPresent(formLogin::loginPage);
            StringUtils.ifNotBlank(formLoginProperties.getLoginProcessingUrl()).ifPresent(formLogin::loginProcessingUrl);
            StringUtils.ifNotBlank(formLoginProperties.getDefaultSuccessUrl()).ifPresent(formLogin::defaultSuccessUrl);
            successHandler.ifAvailable(formLogin::successHandler);
            StringUtils.ifNotBlank(formLoginProperties.getFailureUrl()).ifPresent(formLogin::failureUrl);
            StringUtils.ifNotBlank(formLoginProperties.getFailureForwardUrl()).ifPresent(formLogin::failureForwardUrl);
            failureHandler.ifAvailable(formLogin::failureHandler);
        };
    }
}
