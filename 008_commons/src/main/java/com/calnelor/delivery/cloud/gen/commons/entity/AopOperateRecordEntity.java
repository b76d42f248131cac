/*
 * Holds one row of the aop_operate_record table for MyBatis-Plus. The class-level table name binds
 * it to that table, and each private field becomes a column. A caller fills an instance through
 * the setters and passes it to AopOperateRecordMapper, whose insert and query methods come from
 * BaseMapper. Rows read back are filled through the same setters and read through the getters.
 * Nothing here is validated or defaulted, so every field stays null until it is set.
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
 * 操作记录Entity
 * </p>
 */
@TableName("aop_operate_record")
@ApiModel(value = "AopOperateRecordEntity对象", description = "业务操作日志")
public class AopOperateRecordEntity implements Serializable {

    /**
     * Held fixed at 1, so adding or removing fields does not change the stream version; Java's
     * default rules then supply defaults for missing fields instead of rejecting older serialized
     * instances.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键ID
     */
    @ApiModelProperty(value = "主键ID")
        @TableId(value = "id" , type = IdType.AUTO)
    private Long id;

    /**
     * 跟踪号
     */
    @ApiModelProperty(value = "跟踪号")
    private String traceId;

    /**
     * 关键字
     */
    @ApiModelProperty(value = "关键字")
    private String keyword;

    /**
     * 执行唯一标识
     */
    @ApiModelProperty(value = "执行唯一标识")
    private String invokeIdentifier;

    /**
     * 业务类型
     */
    @ApiModelProperty(value = "业务类型")
    private String businessType;

    /**
     * 业务key
     */
    @ApiModelProperty(value = "业务key")
    private String businessKey;

    /**
     * 操作类型
     */
    @ApiModelProperty(value = "操作类型")
    private Integer operateType;

    /**
     * 操作状态
     */
    @ApiModelProperty(value = "操作状态")
    private Integer operateState;

    /**
     * 操作时间
     */
    @ApiModelProperty(value = "操作时间")
    private LocalDateTime operateTime;

    /**
     * 操作备注
     */
    @ApiModelProperty(value = "操作备注")
    private String operateRemark;

    /**
     * 调用参数
     */
    @ApiModelProperty(value = "调用参数")
    private String arguments;

    /**
     * 返回值
     */
    @ApiModelProperty(value = "返回值")
    private String returnValue;

    /**
     * 异常堆栈
     */
    @ApiModelProperty(value = "异常堆栈")
    private String stackTrace;

    /**
     * @param id 主键ID
     */
    public void setId(final Long id) {
        // IdType.AUTO leaves key generation to the database, and MyBatis-Plus writes the generated
        // key back into this field after an insert. Leave it null for a new record; set it only
        // when updating or deleting by id.
        this.id = id;
    }

    /**
     * @param traceId 跟踪号
     */
    public void setTraceId(final String traceId) {
        this.traceId = traceId;
    }

    /**
     * @param keyword 关键字
     */
    public void setKeyword(final String keyword) {
        this.keyword = keyword;
    }

    /**
     * @param invokeIdentifier 执行唯一标识
     */
    public void setInvokeIdentifier(final String invokeIdentifier) {
        this.invokeIdentifier = invokeIdentifier;
    }

    /**
     * @param businessType 业务类型
     */
    public void setBusinessType(final String businessType) {
        this.businessType = businessType;
    }

    /**
     * @param businessKey 业务key
     */
    public void setBusinessKey(final String businessKey) {
        this.businessKey = businessKey;
    }

    /**
     * @param operateType 操作类型
     */
    public void setOperateType(final Integer operateType) {
        // Accepts any Integer, including null, with no range check; the meaning of each code is
        // decided outside this class.
        this.operateType = operateType;
    }

    /**
     * @param operateState 操作状态
     */
    public void setOperateState(final Integer operateState) {
        this.operateState = operateState;
    }

    /**
     * @param operateTime 操作时间
     */
    public void setOperateTime(final LocalDateTime operateTime) {
        // LocalDateTime carries no zone, so the stored time reflects whatever clock and zone the
        // caller used to create it.
        this.operateTime = operateTime;
    }

    /**
     * @param operateRemark 操作备注
     */
    public void setOperateRemark(final String operateRemark) {
        this.operateRemark = operateRemark;
    }

    /**
     * @param arguments 调用参数
     */
    public void setArguments(final String arguments) {
        // Arguments, return value and stack trace are all plain text. Any conversion of objects or
        // exceptions into strings happens before these setters are called, and length is limited
        // only by the column.
        this.arguments = arguments;
    }

    /**
     * @param returnValue 返回值
     */
    public void setReturnValue(final String returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * @param stackTrace 异常堆栈
     */
    public void setStackTrace(final String stackTrace) {
        this.stackTrace = stackTrace;
    }

    /**
     * @return 主键ID
     */
    public Long getId() {
        // Returns null for an instance that has not yet been inserted or loaded.
        return id;
    }

    /**
     * @return 跟踪号
     */
    public String getTraceId() {
        return traceId;
    }

    /**
     * @return 关键字
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * @return 执行唯一标识
     */
    public String getInvokeIdentifier() {
        return invokeIdentifier;
    }

    /**
     * @return 业务类型
     */
    public String getBusinessType() {
        return businessType;
    }

    /**
     * @return 业务key
     */
    public String getBusinessKey() {
        return businessKey;
    }

    /**
     * @return 操作类型
     */
    public Integer getOperateType() {
        return operateType;
    }

    /**
     * @return 操作状态
     */
    public Integer getOperateState() {
        return operateState;
    }

    /**
     * @return 操作时间
     */
    public LocalDateTime getOperateTime() {
        // LocalDateTime is immutable, so returning the stored reference does not let a caller
        // change this record's time.
        return operateTime;
    }

    /**
     * @return 操作备注
     */
    public String getOperateRemark() {
        return operateRemark;
    }

    /**
     * @return 调用参数
     */
    public String getArguments() {
        return arguments;
    }

    /**
     * @return 返回值
     */
    public String getReturnValue() {
        return returnValue;
    }

    /**
     * @return 异常堆栈
     */
    public String getStackTrace() {
        // Like every getter here, it returns the field with no copy or default, so an unset stack
        // trace comes back as null.
        return stackTrace;
    }

}
