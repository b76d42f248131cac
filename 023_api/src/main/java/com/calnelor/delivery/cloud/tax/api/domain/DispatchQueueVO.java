/*
 * Extends the dispatch retry record with one extra string field, cleanTime; every other field
 * comes from DispatchRetryQueue.
 */
package com.calnelor.delivery.cloud.tax.api.domain;

import com.calnelor.delivery.cloud.tax.api.entity.DispatchRetryQueue;

public class DispatchQueueVO extends DispatchRetryQueue {

    private String cleanTime;

    public String getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(final String cleanTime) {
        this.cleanTime = cleanTime;
    }
}
