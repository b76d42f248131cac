package com.calnelor.delivery.cloud.common.exception;

import com.calnelor.delivery.cloud.common.api.ICode;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;

/**
 * An unchecked exception that carries a result code. GlobalErrorHandler turns it into a result
 * with that code and message.
 */
public class ErrorCodeException extends RuntimeException {

    private final ICode iCode;

    public ErrorCodeException(ICode iCode) {
        super(iCode.getMessage());
        this.iCode = iCode;
    }

    public ErrorCodeException(ICode iCode, Throwable cause) {
        super(iCode.getMessage(), cause);
        this.iCode = iCode;
    }

    /**
     * The message goes with the FAILED code.
     */
    public ErrorCodeException(String message) {
        this(ResultCode.FAILED, message);
    }

    protected ErrorCodeException(ICode iCode, String message) {
        super(message);
        this.iCode = iCode;
    }

    public <T> ViewResult<T> toViewResult() {
        ViewResult<T> viewResult = ViewResult.of(iCode.getCode(), getMessage());
        viewResult.setThrowable(this);
        return viewResult;
    }

    public ICode getiCode() {
        return iCode;
    }
}
