/*
 * Job parameters parsed from the XXL-JOB JSON: the event to replay, the retry cap and the page
 * size per run.
 */
package com.calnelor.delivery.cloud.tax.api.support;

public class DataDispatchJobParam {
    private String evtName;
    /**
     * Zero or less disables the cap in DataDispatchExecutor.
     */
    private int maxCounter = 5;
    private int perCounter = 100;

    public void setEvtName(String evtName) {
        this.evtName = evtName;
    }

    public void setMaxCounter(int maxCounter) {
        this.maxCounter = maxCounter;
    }

    public void setPerCounter(int perCounter) {
        this.perCounter = perCounter;
    }

    public String getEvtName() {
        return evtName;
    }

    public int getMaxCounter() {
        return maxCounter;
    }

    public int getPerCounter() {
        return perCounter;
    }
}
