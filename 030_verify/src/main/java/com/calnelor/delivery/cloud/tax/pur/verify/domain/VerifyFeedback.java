/*
 * Payload of a verification result message: the inherited code and message, plus the verified
 * invoice under result, exposed through a plain getter and setter.
 */
package com.calnelor.delivery.cloud.tax.pur.verify.domain;

import com.calnelor.delivery.cloud.common.api.GlobalResult;

import java.io.Serializable;

/**
 * 验真结果反馈 (payload of the verifyResultBack message): code 1 = success, -1 = failure.
 */
public class VerifyFeedback extends GlobalResult implements Serializable {

    private VerifyMain result;

    public void setResult(VerifyMain result) {
        this.result = result;
    }

    public VerifyMain getResult() {
        return result;
    }

}
