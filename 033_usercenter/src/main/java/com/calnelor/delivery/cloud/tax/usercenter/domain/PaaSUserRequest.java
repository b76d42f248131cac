/*
 * Request body for user sync, bound from JSON through Lombok setters and described for Swagger.
 * All fields except type start as null.
 */
package com.calnelor.delivery.cloud.tax.usercenter.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@ApiModel(value = "PaaS用户对象", description = "PaaS用户")
@Getter
@Setter
@Accessors(chain = false)
public class PaaSUserRequest {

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

    @ApiModelProperty("密码")
    private String password;

    /**
     * The Boolean options stay null when omitted, so consumers must decide whether null means
     * false.
     */
    @ApiModelProperty("是否发送激活消息")
    private Boolean enableSendMsg;

    @ApiModelProperty("是否生成随机密码")
    private Boolean randomPassword;

    @ApiModelProperty("状态1正常；其他:禁用")
    private Long status;

    @ApiModelProperty("是否管理员")
    private Boolean admin;

    /**
     * A body that omits type keeps "OTHER"; an explicit null in the JSON overwrites it through the
     * setter.
     */
    @ApiModelProperty("账户类型 = ['PHONE_EMAIL', 'OTHER']")
    private String type = "OTHER";
}
