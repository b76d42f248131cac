/*
 * Registers two beans for the asynchronous logback pipeline. One is a filter that returns NEUTRAL
 * or DENY based on a check of the event's marker name. The other copies the MDC trace id and the
 * marker name onto AsyncLogging objects.
 */
package com.calnelor.delivery.cloud.tax.api.logging;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.spi.FilterReply;

import com.calnelor.delivery.cloud.logging.logback.AsyncLogging;
import com.calnelor.delivery.cloud.logging.logback.AsyncLoggingEventHandler;
import com.calnelor.delivery.cloud.logging.logback.filter.AsyncLoggingEventFilterCustomizer;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;

@Configuration
public class LogMarkerCustomizer {

    @Bean
    public AsyncLoggingEventFilterCustomizer dbAsyncLoggingEventFilterCustomizer(){
        // The marker is read without a null check, so the filter expects every event it sees to
        // carry a marker.
        return iLoggingEvent -> iLoggingEvent.getMarker().getName().contains("") ? FilterReply.NEUTRAL : FilterReply.DENY;
    }

    @Bean
    @Order(-2147483488)
    public AsyncLoggingEventHandler.Customizer dbAsyncLoggingEventHandlerCustomizer(){
        return (iLoggingEvent, customized) -> {
            // Objects that are not AsyncLogging are returned untouched.
            if(customized instanceof AsyncLogging){
                AsyncLogging asyncLogging = (AsyncLogging) customized;
                // Map.get yields null when the CLOUD_TRACE_ID key is absent from the MDC, so the
                // trace id is then null.
                asyncLogging.setTraceId(iLoggingEvent.getMDCPropertyMap().get("CLOUD_TRACE_ID"));
                asyncLogging.setMarkerName(iLoggingEvent.getMarker().getName().replace("", ""));
            }
            return customized;
        };
    }

}
