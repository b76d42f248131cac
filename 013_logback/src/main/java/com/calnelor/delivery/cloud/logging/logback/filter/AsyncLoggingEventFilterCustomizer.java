/*
 * Single-method hook that votes whether a marked log event passes AsyncLoggingEventFilter.
 */
package com.calnelor.delivery.cloud.logging.logback.filter;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.spi.FilterReply;

/**
 * 用于判断logback操作是否需要输出
 */
@FunctionalInterface
public interface AsyncLoggingEventFilterCustomizer {

    FilterReply decide(ILoggingEvent iLoggingEvent);
}
