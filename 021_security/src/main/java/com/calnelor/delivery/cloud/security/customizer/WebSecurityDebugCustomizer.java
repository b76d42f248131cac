/*
 * Turns Spring Security's request debug logging on or off from a property; being a @Component, it
 * joins the WebSecurity customizers through component scanning.
 */
package com.calnelor.delivery.cloud.security.customizer;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.WebSecurity;
import org.springframework.stereotype.Component;

/**
 * web security 是否enable debug
 */
@Component
public class WebSecurityDebugCustomizer implements Customizer<WebSecurity> {

    /**
     * Defaults to false when the property is absent.
     */
    @Value("${delivery.cloud.secure.configurer.web-security.debug:false}")
    private boolean debug;

    @Override
    public void customize(WebSecurity webSecurity) {
        webSecurity.debug(debug);
    }
}
