package com.calnelor.delivery.cloud.common.util;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.util.StringValueResolver;

/**
 * Static access to the Spring context, fed by SpringAware. Before the context is set, lookups come
 * back empty.
 */
public class SpringUtils {

    private static final Logger log = LoggerFactory.getLogger(SpringUtils.class);

    private static final SpringUtils INSTANCE = new SpringUtils();

    private ApplicationContext applicationContext;

    private StringValueResolver embeddedValueResolver;

    public static SpringUtils getInstance() {
        return INSTANCE;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public void setEmbeddedValueResolver(StringValueResolver embeddedValueResolver) {
        this.embeddedValueResolver = embeddedValueResolver;
    }

    public static Optional<ApplicationContext> getContext() {
        return Optional.ofNullable(INSTANCE.applicationContext);
    }

    /**
     * The single or primary bean of the type; empty when there is none or more than one.
     */
    public static <T> Optional<T> getBean(Class<T> type) {
        return getContext().flatMap(context -> {
            try {
                return Optional.ofNullable(context.getBeanProvider(type).getIfAvailable());
            } catch (Exception e) {
                log.debug("get bean fail - {}", type, e);
                return Optional.empty();
            }
        });
    }

    public static <T> Map<String, T> getBeansOfType(Class<T> type) {
        return getContext().map(context -> context.getBeansOfType(type)).orElse(Collections.emptyMap());
    }

    /**
     * spring.application.name, "" before the context exists.
     */
    public static String getAppName() {
        return getProperty("spring.application.name", "");
    }

    /**
     * The port the server listens on, else server.port.
     */
    public static String getAppPort() {
        return getProperty("local.server.port", getProperty("server.port", "8080"));
    }

    public static void publishEvent(Object event) {
        getContext().ifPresent(context -> context.publishEvent(event));
    }

    private static String getProperty(String key, String defaultValue) {
        return getContext().map(context -> context.getEnvironment().getProperty(key, defaultValue)).orElse(defaultValue);
    }
}
