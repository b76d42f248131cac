/*
 * Maps a sys_company row by adding a database-generated id plus update and create timestamps to
 * the shared API Company type, whose own fields are inherited unchanged.
 */
package com.calnelor.delivery.cloud.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * Lombok adds getters and setters only for the fields declared here, not equals or hashCode.
 */
@Getter
@Setter
@TableName("sys_company")
@ApiModel(value="Company对象", description="")
public class Company extends com.calnelor.delivery.cloud.common.api.Company implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty(value = "更新时间")
    private LocalDateTime updateTime;

    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createTime;


}
