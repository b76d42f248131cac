/*
 * Holds one row of the aop_retryable_queue table for MyBatis-Plus, with the database assigning the
 * id on insert. A caller fills an instance through the setters and passes it to
 * AopRetryableQueueMapper, whose BaseMapper methods insert, update and load it. Loaded rows come
 * back through the getters. The retry and limit counters are plain boxed integers, so any
 * comparison or increment between them happens in the calling code.
 */
package com.calnelor.delivery.cloud.gen.commons.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 可重试分发队列Entity
 * </p>
 */
@TableName("aop_retryable_queue")
@ApiModel(value = "AopRetryableQueueEntity对象", description = "可重试分发队列")
public class AopRetryableQueueEntity implements Serializable {

    /**
     * Kept at 1, so serialized instances are not rejected solely because fields were added or
     * removed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键ID
     */
    @ApiModelProperty(value = "主键ID")
        @TableId(value = "id" , type = IdType.AUTO)
    private Long id;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createTime;

    /**
     * 事件名
     */
    @ApiModelProperty(value = "事件名")
    private String evtname;

    /**
     * 扩展数据
     */
    @ApiModelProperty(value = "扩展数据")
    private String extraData;

    /**
     * 执行参数
     */
    @ApiModelProperty(value = "执行参数")
    private String invokeArgs;

    /**
     * 任务关键字
     */
    @ApiModelProperty(value = "任务关键字")
    private String keyword;

    /**
     * 最大计数器
     */
    @ApiModelProperty(value = "最大计数器")
    private Integer limitCounter;

    /**
     * 重试计数器
     */
    @ApiModelProperty(value = "重试计数器")
    private Integer retryCounter;

    /**
     * 服务名
     */
    @ApiModelProperty(value = "服务名")
    private String svcname;

    /**
     * 跟踪号
     */
    @ApiModelProperty(value = "跟踪号")
    private String traceId;

    /**
     * 更新时间
     */
    @ApiModelProperty(value = "更新时间")
    private LocalDateTime updateTime;

    /**
     * @param id 主键ID
     */
    public void setId(final Long id) {
        // MyBatis-Plus writes the database-generated key back here after an insert, because the
        // key type is AUTO. Leave it null for new entries.
        this.id = id;
    }

    /**
     * @param createTime 创建时间
     */
    public void setCreateTime(final LocalDateTime createTime) {
        // No fill annotation is present, so MyBatis-Plus never sets this time. It stays null
        // unless a caller sets it or the column has its own default; the same applies to
        // updateTime.
        this.createTime = createTime;
    }

    /**
     * @param evtname 事件名
     */
    public void setEvtname(final String evtname) {
        this.evtname = evtname;
    }

    /**
     * @param extraData 扩展数据
     */
    public void setExtraData(final String extraData) {
        this.extraData = extraData;
    }

    /**
     * @param invokeArgs 执行参数
     */
    public void setInvokeArgs(final String invokeArgs) {
        // Invocation arguments and extra data are stored as opaque strings, and their format is
        // chosen by whoever builds the entry.
        this.invokeArgs = invokeArgs;
    }

    /**
     * @param keyword 任务关键字
     */
    public void setKeyword(final String keyword) {
        this.keyword = keyword;
    }

    /**
     * @param limitCounter 最大计数器
     */
    public void setLimitCounter(final Integer limitCounter) {
        // Accepts any Integer, including null or a value below the current retry count. This class
        // enforces no relation between the two counters.
        this.limitCounter = limitCounter;
    }

    /**
     * @param retryCounter 重试计数器
     */
    public void setRetryCounter(final Integer retryCounter) {
        // Because the counter is boxed, a row loaded with a null column gives null here. A caller
        // that increments getRetryCounter must check for null before unboxing, or it gets a
        // NullPointerException.
        this.retryCounter = retryCounter;
    }

    /**
     * @param svcname 服务名
     */
    public void setSvcname(final String svcname) {
        this.svcname = svcname;
    }

    /**
     * @param traceId 跟踪号
     */
    public void setTraceId(final String traceId) {
        this.traceId = traceId;
    }

    /**
     * @param updateTime 更新时间
     */
    public void setUpdateTime(final LocalDateTime updateTime) {
        // Like createTime, this is not refreshed on update unless a caller sets it before calling
        // the mapper.
        this.updateTime = updateTime;
    }

    /**
     * @return 主键ID
     */
    public Long getId() {
        return id;
    }

    /**
     * @return 创建时间
     */
    public LocalDateTime getCreateTime() {
        return createTime;
    }

    /**
     * @return 事件名
     */
    public String getEvtname() {
        return evtname;
    }

    /**
     * @return 扩展数据
     */
    public String getExtraData() {
        return extraData;
    }

    /**
     * @return 执行参数
     */
    public String getInvokeArgs() {
        return invokeArgs;
    }

    /**
     * @return 任务关键字
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * @return 最大计数器
     */
    public Integer getLimitCounter() {
        return limitCounter;
    }

    /**
     * @return 重试计数器
     */
    public Integer getRetryCounter() {
        // Returns the stored value as it is, with no fallback to zero.
        return retryCounter;
    }

    /**
     * @return 服务名
     */
    public String getSvcname() {
        return svcname;
    }

    /**
     * @return 跟踪号
     */
    public String getTraceId() {
        return traceId;
    }

    /**
     * @return 更新时间
     */
    public LocalDateTime getUpdateTime() {
        // Returns the stored reference; LocalDateTime is immutable, so the entity cannot be
        // altered through it.
        return updateTime;
    }

}
