/*
 * Default handler that runs one log event through a chain of customizers and then hands the result
 * to every consumer. Both lists are supplied by the constructor or the setters. Any exception ends
 * processing of that event without reaching the caller.
 */
package com.calnelor.delivery.cloud.logging.logback.handler;

import ch.qos.logback.classic.spi.ILoggingEvent;

import com.calnelor.delivery.cloud.logging.logback.AsyncLoggingEventHandler;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultAsyncLoggingEventHandler implements AsyncLoggingEventHandler {

    private static final Logger log = LoggerFactory.getLogger(DefaultAsyncLoggingEventHandler.class);

    private List<Consumer> consumers;

    private List<Customizer> customizers;

    @Override
    public void append(ILoggingEvent iLoggingEvent) {
        try {
            // The first customizer always receives null. With no customizers, consumers receive
            // null.
            Object parameter = null;

            // Each customizer's output becomes the next one's input. With only the default
            // customizer, parameter ends as an AsyncLogging.
            for(Customizer customizer: customizers){
                parameter = customizer.customize(iLoggingEvent, parameter);
            }

            // Every consumer receives the same final object, in list order. A failing consumer
            // stops those after it for this event.
            for(Consumer consumer: consumers){
                consumer.process(parameter);
            }
        }catch (Exception ex){
            //异步处理的异常只在trace级别记录,不向外抛出
            log.trace("wrap2save4async-log::{}", iLoggingEvent, ex);
        }
    }

    public void setConsumers(final List<Consumer> consumers) {
        this.consumers = consumers;
    }

    public void setCustomizers(final List<Customizer> customizers) {
        this.customizers = customizers;
    }

    /**
     * Both lists must be set before append. Otherwise the loop throws NullPointerException, which
     * the catch below absorbs, and the event is dropped.
     */
    public DefaultAsyncLoggingEventHandler() {
    }

    public DefaultAsyncLoggingEventHandler(final List<Consumer> consumers, final List<Customizer> customizers) {
        this.consumers = consumers;
        this.customizers = customizers;
    }
}
