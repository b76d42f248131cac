/*
 * MyBatis-Plus maps each sys_role row onto this bean; Lombok generates the getters and setters,
 * and the createTime and updateTime columns come back as LocalDateTime.
 */
package com.calnelor.delivery.cloud.permission.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * 系统角色, table sys_role. Role "1" is the super admin; isDelete 1 marks a deleted role.
 */
@Getter
@Setter
@TableName("sys_role")
public class Role implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With IdType.AUTO the database assigns role_id on insert.
     */
    @TableId(value = "role_id", type = IdType.AUTO)
    private Integer roleId;

    private String roleName;

    private Integer isDelete;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;
}
