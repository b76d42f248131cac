/*
 * Sets the URL authorization rules: paths from the permit-all property and all OPTIONS requests
 * are open, and every other request needs an authenticated user.
 */
package com.calnelor.delivery.cloud.security.customizer;

import com.calnelor.delivery.cloud.security.properties.AntMatcherProperties;

import lombok.SneakyThrows;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.ExpressionUrlAuthorizationConfigurer;

/**
 * http security 授权链
 */
public class AuthorizeRequestsCustomizer implements Customizer<HttpSecurity> {

    /**
     * Field injection, filled after the bean is created in SecurityCustomizerConfiguration.
     */
    @Autowired
    protected AntMatcherProperties antMatcherProperties;

    @Override
    @SneakyThrows
    public void customize(HttpSecurity httpSecurity) {
        httpSecurity.authorizeRequests(this::customize);
    }

    /**
     * Rules are matched in order and the first match wins, so anyRequest must stay last. Spring
     * rejects matchers added after it.
     */
    protected void customize(ExpressionUrlAuthorizationConfigurer<HttpSecurity>.ExpressionInterceptUrlRegistry registry) {
        registry.antMatchers(getIgnorePatterns()).permitAll()
                .antMatchers(HttpMethod.OPTIONS).permitAll()
                .anyRequest().authenticated();
    }

    /**
     * Overridable source of the open paths; a subclass can add or remove patterns here.
     */
    protected String[] getIgnorePatterns() {
        return antMatcherProperties.getPermitAllAntMatcher();
    }
}
