/*
 * Logback filter that lets through only events carrying a named marker. For those events, it asks
 * AsyncLoggingEventFilterCustomizer beans from the Spring context to decide. The customizers are
 * looked up lazily and cached once any exist. An event is rejected when it has no usable marker,
 * when there are no customizers, or when every customizer returns DENY.
 */
package com.calnelor.delivery.cloud.logging.logback.filter;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.FilterReply;

import cn.hutool.core.collection.CollectionUtil;

import com.calnelor.delivery.cloud.common.util.SpringUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

/**
 * 自定义logback filter
 *   只接受带Marker的日志,由第一个不返回DENY的Customizer决定结果
 */
public class AsyncLoggingEventFilter extends Filter<ILoggingEvent> {

    private static final Logger log = LoggerFactory.getLogger(AsyncLoggingEventFilter.class);

    /**
     * Stays null until a lookup returns at least one bean. After that it is reused for every later
     * event.
     */
    private Collection<AsyncLoggingEventFilterCustomizer> customizers;

    @Override
    public FilterReply decide(ILoggingEvent event) {

        final Marker marker = event.getMarker();

        // A blank name such as "  " counts as no marker.
        if(marker == null || StringUtils.isBlank(marker.getName())){
            return FilterReply.DENY;
        }

        // The first reply other than DENY wins, whether NEUTRAL or ACCEPT. For example, replies
        // DENY, NEUTRAL, ACCEPT give NEUTRAL, and the third customizer is never called. Iteration
        // follows the order of the bean map's values.
        for (AsyncLoggingEventFilterCustomizer handler: getCustomizers()){
            FilterReply filterReply = handler.decide(event);
            if(FilterReply.DENY.equals(filterReply)){
                continue;
            }

            return filterReply;
        }

        // Reached with no customizers or when all of them denied.
        return FilterReply.DENY;
    }

    private Collection<AsyncLoggingEventFilterCustomizer> getCustomizers(){
        if(this.customizers == null) {
            synchronized (AsyncLoggingEventFilter.class) {
                final Map<String, AsyncLoggingEventFilterCustomizer> beanMap = SpringUtils.getBeansOfType(AsyncLoggingEventFilterCustomizer.class);
                // Empty results are not cached, so the container is queried again on the next
                // event. The debug listing below also runs only after a successful lookup.
                if (beanMap.isEmpty()) {
                    return Collections.emptyList();
                }
                this.customizers = beanMap.values();
            }

            if(CollectionUtil.isEmpty(this.customizers)){
                log.debug("AsyncLoggingEventFilter.Customizer - isEmpty");
            }else{
                this.customizers.forEach(customizer -> log.debug("AsyncLoggingEventFilter.Customizer - {}", customizer.getClass().getCanonicalName()));
            }
        }

        return this.customizers;
    }


}
