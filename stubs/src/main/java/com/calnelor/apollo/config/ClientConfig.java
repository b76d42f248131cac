// Stand-in for the maker's client settings: properties filled from the Spring Environment
// (keys receive.thread.num, bus.address and spring.application.name) by core's ClientConfiguration.
package com.calnelor.apollo.config;

import java.util.Properties;

public class ClientConfig {

    public static final String RECEIVE_THREAD_NUM = "receive.thread.num";

    /** Base URL of the message bus, e.g. http://127.0.0.1:8900 (the stand-in's default). */
    public static final String BUS_ADDRESS = "bus.address";

    /** The application's name: the consumer the receive threads take bus messages for. */
    public static final String APPLICATION_NAME = "spring.application.name";

    private static final ClientConfig CONFIG = new ClientConfig();

    private Properties properties;

    public static ClientConfig getConfig() {
        return CONFIG;
    }

    /** Null until settings are loaded. */
    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public String getProperty(String key, String defaultValue) {
        Properties p = properties;
        return p == null ? defaultValue : p.getProperty(key, defaultValue);
    }

    public int getIntProperty(String key, int defaultValue) {
        String value = getProperty(key, null);
        return value == null || value.trim().isEmpty() ? defaultValue : Integer.parseInt(value.trim());
    }
}
