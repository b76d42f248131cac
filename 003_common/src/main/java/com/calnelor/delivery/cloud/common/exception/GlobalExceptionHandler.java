package com.calnelor.delivery.cloud.common.exception;

import com.calnelor.delivery.cloud.common.api.GlobalResult;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base for exception handler beans that answer with a GlobalResult. The mapping itself is
 * GlobalErrorHandler's, whose results are all ViewResults.
 */
public class GlobalExceptionHandler {

    @Autowired
    private GlobalErrorHandler globalErrorHandler;

    public GlobalResult handleThrowable(Throwable ex) {
        return (GlobalResult) globalErrorHandler.handleThrowable(ex);
    }
}
