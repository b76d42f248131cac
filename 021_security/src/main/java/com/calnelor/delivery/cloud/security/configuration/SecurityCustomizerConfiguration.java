/*
 * Declares the default security beans that JwtWebSecurityConfigurer picks up through its
 * customizer providers, plus the password encoder. Every bean has @ConditionalOnMissingBean, so an
 * application bean of the same type replaces the default. The exception-handling, JWT-filter,
 * logout, remember-me and session-management customizers are on unless their
 * delivery.cloud.secure.configurer.http-security.<name>.enabled property is set to something other
 * than true. Form login is created only when that property is set to true. Authorization, CSRF,
 * CORS, ignoring and the encoder have no switch.
 */
package com.calnelor.delivery.cloud.security.configuration;

import com.calnelor.delivery.cloud.security.customizer.AuthorizeRequestsCustomizer;
import com.calnelor.delivery.cloud.security.customizer.CorsCustomizer;
import com.calnelor.delivery.cloud.security.customizer.CsrfCustomizer;
import com.calnelor.delivery.cloud.security.customizer.ExceptionHandlingCustomizer;
import com.calnelor.delivery.cloud.security.customizer.FormLoginCustomizer;
import com.calnelor.delivery.cloud.security.customizer.JwtFilterCustomizer;
import com.calnelor.delivery.cloud.security.customizer.LogoutCustomizer;
import com.calnelor.delivery.cloud.security.customizer.RememberMeCustomizer;
import com.calnelor.delivery.cloud.security.customizer.SessionManagementCustomizer;
import com.calnelor.delivery.cloud.security.customizer.WebSecurityIgnoringCustomizer;
import com.calnelor.delivery.cloud.security.properties.FormLoginProperties;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;

@Configuration
public class SecurityCustomizerConfiguration {

    /**
     * Delegating encoder: stored passwords and client secrets carry their encoder id, e.g.
     * {bcrypt}; new values are encoded with bcrypt.
     */
    @Bean
    @ConditionalOnMissingBean
    public PasswordEncoder passwordEncoder() {
        // If the application defines its own PasswordEncoder, this method is skipped and the
        // configurer checks passwords with that one instead.
        return PasswordEncoderFactories.createDelegatingPasswordEncoder();
    }

    @Bean
    @ConditionalOnMissingBean
    public AuthorizeRequestsCustomizer authorizeRequestsCustomizer() {
        // Spring fills the customizer's @Autowired fields after this method returns, even though
        // the object is made with new.
        return new AuthorizeRequestsCustomizer();
    }

    @Bean
    @ConditionalOnMissingBean
    public CsrfCustomizer csrfCustomizer() {
        // Always present unless replaced by another CsrfCustomizer bean, so CSRF stays disabled by
        // default.
        return new CsrfCustomizer();
    }

    @Bean
    @ConditionalOnMissingBean
    public CorsCustomizer corsCustomizer() {
        // Always present unless replaced, so CORS handling is switched on in every chain.
        return new CorsCustomizer();
    }

    @Bean
    @ConditionalOnMissingBean
    @ConditionalOnProperty(prefix = "delivery.cloud.secure.configurer.http-security.exception-handling",
            name = "enabled", havingValue = "true", matchIfMissing = true)
    public ExceptionHandlingCustomizer exceptionHandlingCustomizer() {
        // Setting exception-handling.enabled to false removes the JSON replies and leaves Spring's
        // own entry point and access-denied handling.
        return new ExceptionHandlingCustomizer();
    }

    @Bean
    @ConditionalOnMissingBean
    @ConditionalOnProperty(prefix = "delivery.cloud.secure.configurer.http-security.form-login",
            name = "enabled", havingValue = "true")
    public FormLoginCustomizer formLoginCustomizer(FormLoginProperties formLoginProperties,
                                                   ObjectProvider<AuthenticationFailureHandler> failureHandler,
                                                   ObjectProvider<AuthenticationSuccessHandler> successHandler) {
        // The handlers come as providers, so the bean can still be created when no success or
        // failure handler bean exists.
        return new FormLoginCustomizer(formLoginProperties, failureHandler, successHandler);
    }

    @Bean
    @ConditionalOnMissingBean
    @ConditionalOnProperty(prefix = "delivery.cloud.secure.configurer.http-security.jwt-filter",
            name = "enabled", havingValue = "true", matchIfMissing = true)
    public JwtFilterCustomizer jwtFilterCustomizer() {
        // The customizer's OAuth2Jwt, JwtParser and AntMatcherProperties fields are injected after
        // construction and must all resolve, or startup fails.
        return new JwtFilterCustomizer();
    }

    @Bean
    @ConditionalOnMissingBean
    @ConditionalOnProperty(prefix = "delivery.cloud.secure.configurer.http-security.logout",
            name = "enabled", havingValue = "true", matchIfMissing = true)
    public LogoutCustomizer logoutCustomizer() {
        // The logout customizer reads FormLoginProperties by injection, so that bean must exist
        // even when form login is off.
        return new LogoutCustomizer();
    }

    @Bean
    @ConditionalOnMissingBean
    @ConditionalOnProperty(prefix = "delivery.cloud.secure.configurer.http-security.remember-me",
            name = "enabled", havingValue = "true", matchIfMissing = true)
    public RememberMeCustomizer rememberMeCustomizer() {
        // Active by default, so remember-me stays disabled unless this property turns the
        // customizer off.
        return new RememberMeCustomizer();
    }

    @Bean
    @ConditionalOnMissingBean
    @ConditionalOnProperty(prefix = "delivery.cloud.secure.configurer.http-security.session-management",
            name = "enabled", havingValue = "true", matchIfMissing = true)
    public SessionManagementCustomizer sessionManagementCustomizer() {
        // Active by default, so the session policy from security.sessions is applied unless this
        // property turns it off.
        return new SessionManagementCustomizer();
    }

    @Bean
    @ConditionalOnMissingBean
    public WebSecurityIgnoringCustomizer webSecurityIgnoringCustomizer() {
        // Paths it ignores skip the security filter chain completely, unlike the permit-all paths
        // of the authorization customizer.
        return new WebSecurityIgnoringCustomizer();
    }
}
