/*
 * Binds the settings under delivery.cloud.commons.dispatch.bus into a map of named entries, each
 * holding a target URL and the HTTP headers for it. Spring fills the map through its setters when
 * the properties are bound.
 */
package com.calnelor.delivery.cloud.tax.api.properties;

import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpHeaders;

@Configuration
@ConfigurationProperties(prefix = "delivery.cloud.commons.dispatch.bus")
public class DispatchBusProperties {

    /**
     * Keyed by the entry name in the property path, for example ...dispatch.bus.config.<name>.url.
     * It stays null if no entry is configured.
     */
    private Map<String, Config> config;

    public Map<String, Config> getConfig() {
        return config;
    }

    public void setConfig(Map<String, Config> config) {
        this.config = config;
    }

    /**
     * A single named entry: its URL and its headers, each null when absent from configuration.
     */
    public static class Config {
        private String url;
        private HttpHeaders headers;

        public String getUrl() {
            return url;
        }

        public HttpHeaders getHeaders() {
            return headers;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setHeaders(HttpHeaders headers) {
            this.headers = headers;
        }
    }

}
