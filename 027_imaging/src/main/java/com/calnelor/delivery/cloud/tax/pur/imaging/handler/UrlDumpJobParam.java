/*
 * Holds the two filters the URL dump job reads: an optional record id and a status code.
 * UrlDumpJobHandler.checkJobParam defaults a null status to PENDING and clears an id of 0.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.handler;

import com.calnelor.delivery.cloud.auxiliary.xxljob.AbstractXxlJobParam;
import com.calnelor.delivery.cloud.common.util.JsonUtils;

/**
 * 影像url转储消费参数
 */
public class UrlDumpJobParam extends AbstractXxlJobParam {

    /**
     * 转储记录id
     */
    private Long urlDumpId;
    /**
     * 转储状态
     */
    private Integer dumpStatus;

    @Override
    public String toString() {
        // Rendered as JSON, so logs show both fields.
        return JsonUtils.toJson(this);
    }

    public Long getUrlDumpId() {
        return urlDumpId;
    }

    public Integer getDumpStatus() {
        return dumpStatus;
    }

    public void setUrlDumpId(final Long urlDumpId) {
        this.urlDumpId = urlDumpId;
    }

    public void setDumpStatus(final Integer dumpStatus) {
        this.dumpStatus = dumpStatus;
    }
}
