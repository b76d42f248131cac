/*
 * Contract for receiving marked log events, plus two nested callback types. Customizers build a
 * payload step by step, and consumers receive the finished payload.
 */
package com.calnelor.delivery.cloud.logging.logback;

import ch.qos.logback.classic.spi.ILoggingEvent;

/**
 * 异步日志处理
 */
@FunctionalInterface
public interface AsyncLoggingEventHandler {

    void append(ILoggingEvent iLoggingEvent);

    @FunctionalInterface
    interface Customizer {
        /**
         * Receives the previous customizer's result, or null for the first one. It returns the
         * value passed to the next step.
         */
        Object customize(ILoggingEvent iLoggingEvent, Object parameter);
    }

    @FunctionalInterface
    interface Consumer {
        void process(Object parameter);
    }

}
