package com.calnelor.delivery.cloud.system.component;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.spi.FilterReply;

import com.calnelor.delivery.cloud.logging.logback.filter.AsyncLoggingEventFilterCustomizer;

import org.springframework.stereotype.Component;

/**
 * Lets every marked log event through to the async logging handler, which stores it as a
 * business log (asyncLoggingPersistProvider). Unmarked events are refused by the filter itself.
 */
@Component
public class AsyncLoggingEventFilterAcceptor implements AsyncLoggingEventFilterCustomizer {

    @Override
    public FilterReply decide(ILoggingEvent iLoggingEvent) {
        return FilterReply.NEUTRAL;
    }
}
