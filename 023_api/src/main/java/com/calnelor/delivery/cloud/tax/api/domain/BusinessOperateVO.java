/*
 * Extends the operation record with one extra field, cleanTime, held as a plain string rather than
 * a date type.
 */
package com.calnelor.delivery.cloud.tax.api.domain;

import com.calnelor.delivery.cloud.tax.api.entity.BusinessOperate;

public class BusinessOperateVO extends BusinessOperate {

    private String cleanTime;

    public String getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(final String cleanTime) {
        this.cleanTime = cleanTime;
    }

}
