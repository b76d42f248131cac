/*
 * Turns AsyncLogging records into BusinessLog entities during customization and passes any other
 * object through unchanged. It copies matching bean properties, spreads the first four arguments
 * into separate columns and stores the trace id in the mdc field. The consumer also calls
 * toBusinessLog directly for records that were not customized.
 */
package com.calnelor.delivery.cloud.system.component;

import ch.qos.logback.classic.spi.ILoggingEvent;

import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.logging.logback.AsyncLogging;
import com.calnelor.delivery.cloud.logging.logback.AsyncLoggingEventHandler;
import com.calnelor.delivery.cloud.system.entity.BusinessLog;

import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Order
@Component
public class AsyncLoggingEventHandlerCustomizer implements AsyncLoggingEventHandler.Customizer {

    @Override
    public Object customize(ILoggingEvent iLoggingEvent, Object customized) {
        if (customized instanceof AsyncLogging) {
            return toBusinessLog((AsyncLogging) customized);
        }
        return customized;
    }

    public BusinessLog toBusinessLog(AsyncLogging asyncLogging) {
        BusinessLog logRecord = BeanUtils.copy(asyncLogging, BusinessLog.class);

        String[] arguments = asyncLogging.getArguments();
        if (arguments != null && arguments.length > 0) {
            // At most four arguments have columns, so extra arguments are dropped. For example,
            // six arguments give count 4 and keep arguments[0..3].
            int count  = Math.min(4, arguments.length);
            // The cases fall through on purpose. Count 3 sets argument3, then argument2, then
            // argument1, and argument4 stays as copied.
            switch (count) {
                case 4:
                    logRecord.setArgument4(arguments[3]);
                case 3:
                    logRecord.setArgument3(arguments[2]);
                case 2:
                    logRecord.setArgument2(arguments[1]);
                case 1:
                    logRecord.setArgument1(arguments[0]);
                default:
            }
        }

        // The trace id overwrites whatever the bean copy put into mdc.
        logRecord.setMdc(asyncLogging.getTraceId());

        return logRecord;
    }

}
