/*
 * Persists log records that reach this consumer as business log rows, through the business log
 * service. A record that is already a BusinessLog is saved directly, and a failed save raises an
 * exception. Any other record is first converted from AsyncLogging by the customizer bean.
 */
package com.calnelor.delivery.cloud.system.component;

import com.calnelor.delivery.cloud.logging.logback.AsyncLogging;
import com.calnelor.delivery.cloud.logging.logback.AsyncLoggingEventHandler;
import com.calnelor.delivery.cloud.system.entity.BusinessLog;
import com.calnelor.delivery.cloud.system.service.IBusinessLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("asyncLoggingPersistProvider")
public class AsyncLoggingEventHandlerConsumer implements AsyncLoggingEventHandler.Consumer {

    @Autowired
    private IBusinessLogService iBusinessLogService;

    @Autowired
    private AsyncLoggingEventHandlerCustomizer asyncLoggingEventHandlerCustomizer;

    @Override
    public void process(Object customized) {
        if (customized instanceof BusinessLog) {
            // saveTo returns false both for a failed save and for a non-BusinessLog value, so
            // either case throws here.
            if (!saveTo(customized)) {
                throw new IllegalStateException("Business log could not be saved");
            }
            return;
        }
        // Any non-BusinessLog input is cast to AsyncLogging, so an object of another type ends in
        // ClassCastException.
        saveTo(asyncLoggingEventHandlerCustomizer.toBusinessLog((AsyncLogging) customized));
    }

    private boolean saveTo(Object customized) {
        return customized instanceof BusinessLog && iBusinessLogService.save((BusinessLog) customized);
    }

}
