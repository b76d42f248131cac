package com.calnelor.delivery.cloud.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

/**
 * 字典类型, table sys_dict_type. The code is stored upper-cased and is the typeCode of its items.
 */
@Getter
@Setter
@TableName("sys_dict_type")
@ApiModel(value="DictType对象", description="")
public class DictType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the database on insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    private String code;

}
