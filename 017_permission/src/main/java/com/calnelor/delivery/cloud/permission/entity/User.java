package com.calnelor.delivery.cloud.permission.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 系统用户, table sys_user. User names are stored upper-cased; status "0" may log in.
 */
@Getter
@Setter
@TableName("sys_user")
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "user_id", type = IdType.AUTO)
    private Integer userId;

    private String userName;

    /**
     * Stored encoded, with the encoder id prefix (e.g. {bcrypt}).
     */
    private String passWord;

    private String nickName;

    private String status;

    private Integer companyId;
}
