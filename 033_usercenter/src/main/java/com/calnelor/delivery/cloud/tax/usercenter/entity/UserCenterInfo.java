/*
 * Maps the same user_center_info table as UserCenterInfoEntity, with Integer status, Date
 * createTime and primitive booleans. Rows are therefore shared between the two classes, but the
 * flags here cannot carry null: an unset flag reads as false.
 */
package com.calnelor.delivery.cloud.tax.usercenter.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * <p>
 * 用户信息 (user_center_info, the /usercenter/user/* view of the table)
 * </p>
 */
@Getter
@Setter
@TableName("user_center_info")
@ApiModel(value = "UserCenterInfo对象", description = "用户信息")
public class UserCenterInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("用户代码|登录账号")
    private String userCode;

    @ApiModelProperty("用户名称")
    private String cnName;

    @ApiModelProperty("用户工号")
    private String userNumber;

    @ApiModelProperty("登录手机")
    private String telPhone;

    @ApiModelProperty("邮箱")
    private String email;

    /**
     * Integer here, while the entity maps the same column as Long.
     */
    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("平台账号ID")
    private String accountId;

    /**
     * Primitive boolean, so Lombok names the getter isEnableSendMsg, and likewise for
     * randomPassword, admin and mock. The field is false by default, and on insert it writes false
     * where a Boolean field would stay null.
     */
    @ApiModelProperty("是否发送激活消息")
    private boolean enableSendMsg;

    private String openId;

    @ApiModelProperty("密码")
    private String password;

    @ApiModelProperty("是否生成随机密码")
    private boolean randomPassword;

    @ApiModelProperty("账户类型")
    private String type;

    @ApiModelProperty("登录名")
    private String username;

    @ApiModelProperty("处理状态 1成功 0失败")
    private String processStatus;

    @ApiModelProperty("处理结果")
    private String processResult;

    @ApiModelProperty("是否管理员")
    private boolean admin;

    private boolean mock;

    private Long activeStatus;

    /**
     * Date here, where the entity uses LocalDateTime for the same column.
     */
    private Date createTime;
}
