/*
 * Maps a sys_dict row onto the shared DataDict type, adding an auto-increment id and a creation
 * time.
 */
package com.calnelor.delivery.cloud.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.calnelor.delivery.cloud.common.api.DataDict;

import io.swagger.annotations.ApiModel;

import lombok.Getter;
import lombok.Setter;

import java.time.LocalDateTime;

/**
 * Only accessors are generated here; equality and toString come from DataDict or Object.
 */
@Getter
@Setter
@TableName("sys_dict")
@ApiModel(value="Dict对象", description="")
public class Dict extends DataDict {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    private LocalDateTime createDate;


}
