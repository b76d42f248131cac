/*
 * Registers an in-memory HTTP trace repository for web applications, so the actuator can record
 * recent request and response exchanges, unless management.trace.http.enabled is false; a missing
 * property counts as enabled.
 */
package com.calnelor.delivery.cloud.common.configuration;

import org.springframework.boot.actuate.trace.http.InMemoryHttpTraceRepository;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnWebApplication
@ConditionalOnProperty(prefix = "management.trace.http", name = "enabled", matchIfMissing = true)
public class HttpTraceConfiguration {
    @Bean
    public InMemoryHttpTraceRepository inMemoryHttpTrace() {
        return new InMemoryHttpTraceRepository();
    }
}
