/*
 * Binds settings under the "delivery.cloud.gateway" prefix into a Spring bean exposing a set of
 * URLs to skip.
 */
package com.calnelor.delivery.cloud.gateway.properties;

import java.util.LinkedHashSet;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
@ConfigurationProperties(value = "delivery.cloud.gateway")
public class GwJwtProperties {

    /**
     * Duplicate entries collapse while listed order is kept; stays null when the property is
     * absent.
     */
    private LinkedHashSet<String> shouldSkipUrls;
}
