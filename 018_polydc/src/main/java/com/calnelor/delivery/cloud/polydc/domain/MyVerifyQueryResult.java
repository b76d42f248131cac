/*
 * Narrows the inherited result to MyVerifyResult by keeping its own field and overriding getResult
 * with a covariant return type.
 */
package com.calnelor.delivery.cloud.polydc.domain;

import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyQueryResult;

public class MyVerifyQueryResult extends VerifyQueryResult {
    /** 发票查验结果信息 */
    private MyVerifyResult result;

    public void setResult(final MyVerifyResult result) {
        this.result = result;
    }

    @Override
    public MyVerifyResult getResult() {
        return this.result;
    }
}
