/*
 * Each row grants one userId one companyId, so a user who may see several companies has several
 * rows. Its id and both keys are Long, whereas User and UserRole hold their ids as Integer.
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
 * 用户数据权限 (companies a user may see), table sys_user_data_auth.
 */
@Getter
@Setter
@TableName("sys_user_data_auth")
public class UserDataAuth implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private Long userId;

    private Long companyId;

    private LocalDateTime createDate;
}
