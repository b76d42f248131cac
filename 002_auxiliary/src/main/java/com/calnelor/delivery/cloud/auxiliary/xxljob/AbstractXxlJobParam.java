/*
 * Holds the parameters common to every job: the scan range bounds and the batch size.
 * AbstractXxlJobHandler.initJobParam fills the range from date strings or defaults, and sets the
 * batch size when it is null.
 */
package com.calnelor.delivery.cloud.auxiliary.xxljob;

import com.calnelor.delivery.cloud.common.util.JsonUtils;

import java.time.LocalDateTime;

/**
 * 抽象的XXL-JOB任务参数基类
 *
 */
public class AbstractXxlJobParam {
    /**
     * 初始日期
     */
    private LocalDateTime firstDateTime;
    /**
     * 结束日期
     */
    private LocalDateTime lastDateTime;
    /**
     * 每批次处理的最大数量
     */
    private Integer limitRows;

    /**
     * Serialized as JSON so that the parameters show in full in the job log line that reports the
     * scan scope.
     */
    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }

    public LocalDateTime getFirstDateTime() {
        return firstDateTime;
    }

    public LocalDateTime getLastDateTime() {
        return lastDateTime;
    }

    public Integer getLimitRows() {
        return limitRows;
    }

    public void setFirstDateTime(final LocalDateTime firstDateTime) {
        this.firstDateTime = firstDateTime;
    }

    public void setLastDateTime(final LocalDateTime lastDateTime) {
        this.lastDateTime = lastDateTime;
    }

    public void setLimitRows(final Integer limitRows) {
        this.limitRows = limitRows;
    }
}
