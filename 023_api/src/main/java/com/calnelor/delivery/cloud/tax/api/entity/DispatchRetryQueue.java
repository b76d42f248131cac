/*
 * Holds one entry of the dispatch retry queue: service and event names, trace ID and keyword,
 * arguments as a string, an execution counter, and creation and update times.
 */
package com.calnelor.delivery.cloud.tax.api.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * Only getters and setters are generated, so equals and hashCode stay identity-based.
 */
@Getter
@Setter
@ApiModel(value = "DispatchRetryQueue对象", description = "分发重试队列")
public class DispatchRetryQueue implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    @ApiModelProperty("服务名")
    private String svc;

    @ApiModelProperty("跟踪号")
    private String traceId;

    @ApiModelProperty("事件名")
    private String evtname;

    @ApiModelProperty("任务关键字")
    private String keyword;

    @ApiModelProperty("执行参数")
    private String args;

    @ApiModelProperty("执行次数")
    private Integer counter;

    @ApiModelProperty("创建时间")
    private LocalDateTime createTime;

    @ApiModelProperty("更新时间")
    private LocalDateTime updateTime;

    @Override
    public String toString() {
        // Event push with counter 3 and keyword K1 prints as [push,3]K1.
        return String.format("[%s,%s]%s", evtname, counter, keyword);
    }
}
