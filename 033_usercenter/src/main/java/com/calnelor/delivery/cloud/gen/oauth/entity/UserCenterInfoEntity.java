/*
 * Maps user_center_info with boxed types throughout, so every column, flags included, can hold
 * null. MyBatis-Plus binds each camel-case field to its underscore column, and with IdType.AUTO
 * the database assigns ID and it is read back into id after an insert.
 */
package com.calnelor.delivery.cloud.gen.oauth.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * <p>
 * 用户信息表 (user_center_info). Field names and types follow PaaSUserRequest, which is copied onto it.
 * </p>
 */
@Getter
@Setter
@TableName("user_center_info")
@ApiModel(value = "UserCenterInfoEntity对象", description = "用户信息表")
public class UserCenterInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("用户代码|登录账号|域账号")
    private String userCode;

    @ApiModelProperty("用户名称")
    private String cnName;

    @ApiModelProperty("用户工号")
    private String userNumber;

    @ApiModelProperty("登录手机")
    private String telPhone;

    @ApiModelProperty("用户性别 0:男1:女")
    private String userSex;

    @ApiModelProperty("邮箱")
    private String email;

    /**
     * Long here, while UserCenterInfo maps the same column as Integer.
     */
    @ApiModelProperty("状态1正常；其他:禁用")
    private Long status;

    @ApiModelProperty("平台账号ID")
    private String accountId;

    /**
     * Boolean, so Lombok names the getters getEnableSendMsg, getRandomPassword, getAdmin and
     * getMock, and an unset flag stays null.
     */
    @ApiModelProperty("是否发送激活消息")
    private Boolean enableSendMsg;

    private String openId;

    @ApiModelProperty("密码")
    private String password;

    @ApiModelProperty("是否生成随机密码")
    private Boolean randomPassword;

    @ApiModelProperty("账户类型 = ['PHONE_EMAIL', 'OTHER']")
    private String type;

    @ApiModelProperty("平台登录名")
    private String username;

    /**
     * The usercenter tests expect "1" once the platform call succeeds.
     */
    @ApiModelProperty("处理状态 1成功 0失败")
    private String processStatus;

    @ApiModelProperty("处理结果")
    private String processResult;

    @ApiModelProperty("是否管理员")
    private Boolean admin;

    private Boolean mock;

    private Long activeStatus;

    /**
     * LocalDateTime here, while UserCenterInfo reads the same column as Date.
     */
    private LocalDateTime createTime;
}
