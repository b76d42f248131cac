/*
 * Stops the shared configuration refresh thread at two points: once after the application has
 * started, through the runner callback, and again when the Spring context closes.
 */
package com.calnelor.delivery.cloud.tax.api.janus;

import com.calnelor.apollo.config.refresh.ConfigRefreshThread;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.stereotype.Component;

/**
 * ConfigRefreshThread线程销毁事件
 */
@Component
public class JanusCoreConfigRefreshThread implements ApplicationRunner, ApplicationListener<ContextClosedEvent> {

    @Override
    public void onApplicationEvent(ContextClosedEvent event) {
        ConfigRefreshThread.getConfigRefreshThread().stop();
    }

    @Override
    public void run(ApplicationArguments args) throws Exception {
        // Runs once after startup completes, so the stop call happens then and is repeated on
        // context close.
        ConfigRefreshThread.getConfigRefreshThread().stop();
    }
}
