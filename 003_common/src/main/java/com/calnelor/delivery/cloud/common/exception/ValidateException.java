package com.calnelor.delivery.cloud.common.exception;

import com.calnelor.delivery.cloud.common.api.ICode;
import com.calnelor.delivery.cloud.common.api.ResultCode;

/**
 * A rejected input. The String form uses the VALIDATE_FAILED code.
 */
public class ValidateException extends ErrorCodeException {

    public ValidateException(ICode iCode) {
        super(iCode);
    }

    public ValidateException(String message) {
        super(ResultCode.VALIDATE_FAILED, message);
    }
}
