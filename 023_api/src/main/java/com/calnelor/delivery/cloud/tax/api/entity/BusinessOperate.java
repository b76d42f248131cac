/*
 * Maps one operation record for MyBatis-Plus. It holds trace and keyword, invocation identifier,
 * business item, stage and state as integers, operation time, and the captured arguments, return
 * value and stack trace.
 */
package com.calnelor.delivery.cloud.tax.api.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * <p>
 * 业务操作记录
 * </p>
 *
 */
@Data
@ApiModel(value = "BusinessOperate对象", description = "")
public class BusinessOperate implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns the id on insert (IdType.AUTO), so it stays null until the record is
     * saved.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("跟踪号")
    private String traceId;

    @ApiModelProperty("关键字")
    private String keyword;

    @ApiModelProperty("执行唯一标识")
    private String invokeIdentifier;

    @ApiModelProperty("业务类型字典值")
    private String businessType;

    /**
     * Not a column, so MyBatis-Plus leaves it out of inserts and selects and it is only ever set
     * in memory.
     */
    @TableField(exist = false)
    @ApiModelProperty("业务类型字典码")
    private String businessTypeCode;

    @ApiModelProperty("业务key")
    private String businessKey;

    @ApiModelProperty("操作类型")
    private Integer operateType;

    @ApiModelProperty("操作状态")
    private Integer operateState;

    @ApiModelProperty("操作时间")
    private LocalDateTime operateTime;

    @ApiModelProperty("操作备注")
    private String operateRemark;

    @ApiModelProperty("调用参数")
    private String arguments;

    @ApiModelProperty("返回值")
    private String returnValue;

    @ApiModelProperty("异常堆栈")
    private String stackTrace;

    /**
     * Replaces the Lombok toString: BILL_TODO, 30 and K1 print as [BILL_TODO]30::K1, and null
     * fields print as null.
     */
    @Override
    public String toString() {
        return String.format("[%s]%s::%s", businessTypeCode, operateType, businessKey);
    }
}
