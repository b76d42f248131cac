/*
 * Removes the paths listed in the ignoring property from Spring Security entirely, so requests to
 * them pass no security filters at all.
 */
package com.calnelor.delivery.cloud.security.customizer;

import com.calnelor.delivery.cloud.security.properties.AntMatcherProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.WebSecurity;

/**
 * web security 所有的web忽略的api
 */
public class WebSecurityIgnoringCustomizer implements Customizer<WebSecurity> {

    @Autowired
    protected AntMatcherProperties antMatcherProperties;

    @Override
    public void customize(WebSecurity webSecurity) {
        String[] ignoring = antMatcherProperties.getIgnoringAntMatcher();
        // An empty list leaves ignoring() unused, so no ignore rule is registered.
        if (ignoring.length > 0) {
            webSecurity.ignoring().antMatchers(ignoring);
        }
    }
}
