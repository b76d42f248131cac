/*
 * Wraps a verification result in the common response fields inherited from GlobalResult, so
 * callers get status information alongside the parsed invoice data.
 */
package com.calnelor.delivery.cloud.tax.pur.verify.domain;

import com.calnelor.delivery.cloud.common.api.GlobalResult;

import java.io.Serializable;

/**
 * 税件验真结果
 *
 */
public class VerifyQueryResult extends GlobalResult implements Serializable {

    /**
     * May be null when the response carried no result.
     */
    private VerifyResult result;

    public void setResult(VerifyResult result) {
        this.result = result;
    }

    public VerifyResult getResult() {
        return result;
    }

}
