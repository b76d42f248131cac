/*
 * Maps one row of sys_business_log, a stored log entry with its MDC value, marker name, message
 * text, up to four argument columns and creation time; Lombok generates accessors, equals,
 * hashCode and toString, and setters return this so calls can be chained.
 */
package com.calnelor.delivery.cloud.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
@Accessors(chain = true)
@TableName("sys_business_log")
@ApiModel(value="BusinessLog对象", description="")
public class BusinessLog implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Left null before insert; the database assigns it through auto-increment.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty(value = "log MDC值")
    private String mdc;

    private String markerName;

    @ApiModelProperty(value = "日志内容")
    private String logInfo;

    private String argument1;

    private String argument2;

    private String argument3;

    private String argument4;

    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createDate;


}
