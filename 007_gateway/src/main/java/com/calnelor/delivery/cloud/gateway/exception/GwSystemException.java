/*
 * A SystemException carrying an ICode result code, thrown by the gateway's JWT filter when
 * authorization fails.
 */
package com.calnelor.delivery.cloud.gateway.exception;

import com.calnelor.delivery.cloud.common.api.ICode;
import com.calnelor.delivery.cloud.common.exception.SystemException;

public class GwSystemException extends SystemException {

    public GwSystemException(ICode code) {
        super(code);
    }
}
