/*
 * Maps gateway failures to GlobalResult values: a route lookup failure from Spring Cloud Gateway
 * and each Sentinel block exception get their own code and message, and any other Throwable falls
 * back to the shared GlobalExceptionHandler. The Throwable overload is the one the error web
 * handler calls, so it dispatches by instanceof to the narrower overloads itself, because Java
 * picks an overload by declared type, not runtime type. Every handler is marked 200 OK, leaving
 * the failure code only in the result body.
 */
package com.calnelor.delivery.cloud.gateway.exception;

import com.alibaba.csp.sentinel.slots.block.BlockException;
import com.alibaba.csp.sentinel.slots.block.authority.AuthorityException;
import com.alibaba.csp.sentinel.slots.block.degrade.DegradeException;
import com.alibaba.csp.sentinel.slots.block.flow.FlowException;
import com.alibaba.csp.sentinel.slots.block.flow.param.ParamFlowException;
import com.alibaba.csp.sentinel.slots.system.SystemBlockException;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.exception.GlobalExceptionHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.gateway.support.NotFoundException;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;

@Component
public class GwGlobalExceptionHandler extends GlobalExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(GwGlobalExceptionHandler.class);

    @ExceptionHandler(NotFoundException.class)
    @ResponseStatus(HttpStatus.OK)
    public GlobalResult handleThrowable(NotFoundException ex) {
        // A missing route is reported with code 503 and the exception's reason text.
        return ViewResult.of(HttpStatus.SERVICE_UNAVAILABLE.value(), ex.getReason());
    }

    @ExceptionHandler(AuthorityException.class)
    @ResponseStatus(HttpStatus.OK)
    public GlobalResult handleThrowable(AuthorityException ex) {
        return ViewResult.of(HttpStatus.TOO_MANY_REQUESTS.value(), ex.getLocalizedMessage());
    }

    @ExceptionHandler(DegradeException.class)
    @ResponseStatus(HttpStatus.OK)
    public GlobalResult handleThrowable(DegradeException ex) {
        // Degradation uses a code from ResultCode instead of an HTTP status value.
        return ViewResult.of(ResultCode.BACKGROUD_DEGRADE_ERROR.getCode(), ex.getLocalizedMessage());
    }

    @ExceptionHandler(FlowException.class)
    @ResponseStatus(HttpStatus.OK)
    public GlobalResult handleThrowable(FlowException ex) {
        return ViewResult.of(HttpStatus.TOO_MANY_REQUESTS.value(), ex.getLocalizedMessage());
    }

    @ExceptionHandler(ParamFlowException.class)
    @ResponseStatus(HttpStatus.OK)
    public GlobalResult handleThrowable(ParamFlowException ex) {
        // Parameter flow limits use ResultCode.TOO_MANY_REQUESTS, while the other limit cases use
        // the HTTP 429 value directly.
        return ViewResult.of(ResultCode.TOO_MANY_REQUESTS.getCode(), ex.getLocalizedMessage());
    }

    @ExceptionHandler(SystemBlockException.class)
    @ResponseStatus(HttpStatus.OK)
    public GlobalResult handleThrowable(SystemBlockException ex) {
        return ViewResult.of(HttpStatus.TOO_MANY_REQUESTS.value(), ex.getLocalizedMessage());
    }

    @ExceptionHandler(BlockException.class)
    @ResponseStatus(HttpStatus.OK)
    public GlobalResult handleThrowable(BlockException ex) {
        // Casts route each known subtype to its own overload; any other BlockException subtype
        // falls through to a plain 429 with its message.
        if (ex instanceof AuthorityException) return handleThrowable((AuthorityException) ex);
        if (ex instanceof DegradeException) return handleThrowable((DegradeException) ex);
        if (ex instanceof FlowException) return handleThrowable((FlowException) ex);
        if (ex instanceof ParamFlowException) return handleThrowable((ParamFlowException) ex);
        if (ex instanceof SystemBlockException) return handleThrowable((SystemBlockException) ex);
        return ViewResult.of(HttpStatus.TOO_MANY_REQUESTS.value(), ex.getLocalizedMessage());
    }

    @ExceptionHandler(Throwable.class)
    @Override
    @ResponseStatus(HttpStatus.OK)
    public GlobalResult handleThrowable(Throwable ex) {
        // Gateway-specific failures are checked first so they never reach the parent's generic
        // mapping.
        if (ex instanceof NotFoundException) return handleThrowable((NotFoundException) ex);
        if (ex instanceof BlockException) return handleThrowable((BlockException) ex);

        // Everything else, including GwSystemException, is mapped by the parent handler.
        return super.handleThrowable(ex);
    }
}
