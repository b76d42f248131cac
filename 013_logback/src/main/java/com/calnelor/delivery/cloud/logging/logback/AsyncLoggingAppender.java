/*
 * Logback appender that passes each event it receives to every AsyncLoggingEventHandler bean in
 * the Spring context. It looks the handlers up from the container on first use and keeps them for
 * later events. The appender therefore does nothing useful until the Spring context can return
 * those beans.
 */
package com.calnelor.delivery.cloud.logging.logback;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.UnsynchronizedAppenderBase;

import com.calnelor.delivery.cloud.common.util.SpringUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自定义logback appender,将日志事件交给Spring容器中的AsyncLoggingEventHandler处理
 *  + UnsynchronizedAppenderBase:不执行同步
 */
public class AsyncLoggingAppender extends UnsynchronizedAppenderBase<ILoggingEvent> {

    private static final Logger log = LoggerFactory.getLogger(AsyncLoggingAppender.class);

    /**
     * Stays null until a lookup finds at least one handler bean. After that it holds the values of
     * that bean map.
     */
    private Collection<AsyncLoggingEventHandler> handlers;
    @Override
    protected void append(ILoggingEvent iLoggingEvent) {
        // An exception from a handler propagates out of append. The default handler catches its
        // own exceptions.
        getEventHandlers().forEach(handler -> handler.append(iLoggingEvent));
    }

    private Collection<AsyncLoggingEventHandler> getEventHandlers(){
        if(this.handlers == null) {
            synchronized (AsyncLoggingAppender.class) {
                final Map<String, AsyncLoggingEventHandler> beanMap = SpringUtils.getBeansOfType(AsyncLoggingEventHandler.class);
                // An empty lookup is not cached, so every later event queries the container again
                // until handler beans exist. Events appended before then reach no handler.
                if (beanMap.isEmpty()) {
                    return Collections.emptyList();
                }
                this.handlers = beanMap.values();
            }
        }

        return this.handlers;
    }

}
