package com.calnelor.delivery.cloud.common.exception;

import com.calnelor.delivery.cloud.common.api.ICode;

/**
 * A system failure, such as a missing key or an unreachable service, with its result code.
 */
public class SystemException extends ErrorCodeException {

    public SystemException(ICode iCode) {
        super(iCode);
    }

    public SystemException(ICode iCode, Throwable cause) {
        super(iCode, cause);
    }
}
