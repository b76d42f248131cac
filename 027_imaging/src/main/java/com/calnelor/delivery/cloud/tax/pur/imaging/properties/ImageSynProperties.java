/*
 * Binds the delivery.cloud.imaging.syn settings: a list of backfill entries and a list of status
 * codes for rematching. Both are empty arrays when unconfigured.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 影像同步参数
 */
@Configuration
@ConfigurationProperties(prefix = "delivery.cloud.imaging.syn")
public class ImageSynProperties {

    /**
     * 回填配置
     */
    private String[] backfill = {};

    /**
     * 重新匹配状态
     */
    private int[] renewStatus = {};

    public void setBackfill(final String[] backfill) {
        this.backfill = backfill;
    }

    /**
     * The arrays are stored and returned as given, so callers share the same instance.
     */
    public void setRenewStatus(final int[] renewStatus) {
        this.renewStatus = renewStatus;
    }

    public String[] getBackfill() {
        return backfill;
    }

    public int[] getRenewStatus() {
        return renewStatus;
    }
}
