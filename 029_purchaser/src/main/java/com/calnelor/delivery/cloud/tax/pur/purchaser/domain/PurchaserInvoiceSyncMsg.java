/*
 * Wraps a synchronization payload as a fastjson JSONObject, together with a timestamp kept as an
 * unparsed string; neither field is validated.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.domain;

import com.alibaba.fastjson.JSONObject;

public class PurchaserInvoiceSyncMsg {

    private JSONObject data;

    private String timestamp;

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public JSONObject getData() {
        return data;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
