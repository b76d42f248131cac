/*
 * Binds the map under the delivery.cloud.business.janus prefix into handlers, through the setter,
 * for other beans to read.
 */
package com.calnelor.delivery.cloud.tax.api.properties;

import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 扫描处理器类名
 *
 */
@Configuration
@ConfigurationProperties(prefix = "delivery.cloud.business.janus")
public class JanusCoreProperties {

    /**
     * 扫描出的规则处理
     */
    private Map<String, String> handlers;

    public void setHandlers(final Map<String, String> handlers) {
        this.handlers = handlers;
    }
    /**
     * Returns the bound map as is; it is null when no matching property exists.
     */
    public Map<String, String> getHandlers() {
        return handlers;
    }
}
