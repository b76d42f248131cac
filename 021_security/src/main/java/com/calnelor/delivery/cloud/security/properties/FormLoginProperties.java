/*
 * Holds the form-login, logout and redirect settings bound from configuration, with Lombok
 * generating the accessors, equality and toString.
 */
package com.calnelor.delivery.cloud.security.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "delivery.cloud.secure.form-login")
@Data
public class FormLoginProperties {
    private String targetUrlParameter;
    private String defaultTargetUrl;
    /**
     * Boxed Booleans stay null when the property is unset, rather than defaulting to false.
     */
    private Boolean alwaysUseDefaultTargetUrl;
    private Boolean useReferer;
    private String loginPage;
    private String loginProcessingUrl;
    private String defaultSuccessUrl;
    private String logoutUrl;
    private String logoutSuccessUrl;
    private String failureForwardUrl;
    private String failureUrl;
}
