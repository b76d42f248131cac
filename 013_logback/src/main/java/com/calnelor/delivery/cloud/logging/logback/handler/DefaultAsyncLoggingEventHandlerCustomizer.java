/*
 * Customizer that turns a log event into a new AsyncLogging. It records the trace id, marker name,
 * message, arguments and timestamp, and ignores any value passed in from an earlier customizer.
 */
package com.calnelor.delivery.cloud.logging.logback.handler;

import ch.qos.logback.classic.spi.ILoggingEvent;

import com.calnelor.delivery.cloud.common.util.DateUtils;
import com.calnelor.delivery.cloud.common.util.IPUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.TraceUtils;
import com.calnelor.delivery.cloud.logging.logback.AsyncLogging;
import com.calnelor.delivery.cloud.logging.logback.AsyncLoggingEventHandler;

import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(Ordered.HIGHEST_PRECEDENCE + 100)
public class DefaultAsyncLoggingEventHandlerCustomizer implements AsyncLoggingEventHandler.Customizer{

    @Override
    public Object customize(ILoggingEvent iLoggingEvent, Object parameter) {

        final AsyncLogging asyncLogging = new AsyncLogging();

        asyncLogging.setTraceId(TraceUtils.getTraceId().orElse("0"));

        // This requires the event to carry a marker. A markerless event throws here, and the
        // handler's catch drops it.
        asyncLogging.setMarkerName(iLoggingEvent.getMarker().getName());

        asyncLogging.setLogInfo("["+ IPUtils.getLocalIp() +"] " + iLoggingEvent.getMessage());

        // 无参数的日志事件返回null
        final Object[] argumentArray = iLoggingEvent.getArgumentArray() == null ? new Object[0] : iLoggingEvent.getArgumentArray();

        final String[] arguments = new String[argumentArray.length];

        // Strings are copied unchanged, and each other value is replaced by its JsonUtils.toJson
        // output at the same index.
        for(int i=0; i< arguments.length; i++){
            if(argumentArray[i] instanceof String){
                arguments[i]= (String)argumentArray[i];
            }else {
                arguments[i] = JsonUtils.toJson(argumentArray[i]);
            }
        }
        asyncLogging.setArguments(arguments);

        // The event's epoch-millisecond timestamp is converted, so createDate reflects when the
        // event was logged.
        asyncLogging.setCreateDate(DateUtils.toLocalDateTime(iLoggingEvent.getTimeStamp()));

        return asyncLogging;
    }
}
