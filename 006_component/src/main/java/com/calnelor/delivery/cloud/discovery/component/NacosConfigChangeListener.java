/*
 * Logs, at debug level, each key named in an environment change event together with its value in
 * the current environment after the change.
 */
package com.calnelor.delivery.cloud.discovery.component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.context.environment.EnvironmentChangeEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class NacosConfigChangeListener implements ApplicationListener<EnvironmentChangeEvent>, EnvironmentAware {
    private static final Logger log = LoggerFactory.getLogger(NacosConfigChangeListener.class);
    private Environment environment;

    @Override
    public void onApplicationEvent(EnvironmentChangeEvent event) {
        // Events arriving before Spring sets the environment are skipped instead of failing.
        if( environment == null ) {
            return;
        }
        // A key that was removed shows its value as null.
        event.getKeys().forEach(key -> {
            // log key refresh changes
            log.debug("nacos config refresh {} = {}", key, environment.getProperty(key));
        });
    }

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }
}
