/*
 * Holds one registered OAuth2 client's settings: its id and secret, allowed resources, scopes,
 * grant types, redirect URI, authorities, token lifetimes, extra JSON and auto-approval. Several
 * settings are packed into single strings, such as comma-separated grant types, so callers must
 * split and join them. With no table annotation, the table name follows MyBatis-Plus's default
 * naming from the class name.
 */
package com.calnelor.delivery.cloud.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel(value="OauthClientDetails对象", description="OAuth2客户端")
public class OauthClientDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "用于唯一标识每一个客户端(client)；注册时必须填写(也可以服务端自动生成)，这个字段是必须的，实际应用也有叫app_key")
    @TableId(type = IdType.INPUT)
    private String clientId;

    @ApiModelProperty(value = "客户端能访问的资源id集合，注册客户端时，根据实际需要可选择资源id，也可以根据不同的额注册流程，赋予对应的额资源id")
    private String resourceIds;

    @ApiModelProperty(value = "注册填写或者服务端自动生成，实际应用也有叫app_secret, 必须要有前缀代表加密方式")
    private String clientSecret;

    @ApiModelProperty(value = "指定client的权限范围，比如读写权限，比如移动端还是web端权限")
    private String scope;

    @ApiModelProperty(value = "可选值 授权码模式:authorization_code,密码模式:password,刷新token: refresh_token, 隐式模式: implicit: 客户端模式: client_credentials。支持多个用逗号分隔")
    private String authorizedGrantTypes;

    @ApiModelProperty(value = "客户端重定向uri，authorization_code和implicit需要该值进行校验，注册时填写，")
    private String webServerRedirectUri;

    @ApiModelProperty(value = "指定用户的权限范围，如果授权的过程需要用户登陆，该字段不生效，implicit和client_credentials需要")
    private String authorities;

    @ApiModelProperty(value = "设置access_token的有效时间(秒),默认(3600s)")
    private Integer accessTokenValidity;

    @ApiModelProperty(value = "设置refresh_token的有效时间(秒),默认(7200s)")
    private Integer refreshTokenValidity;

    @ApiModelProperty(value = "值必须是json格式")
    private String additionalInformation;

    @ApiModelProperty(value = "默认false,适用于authorization_code模式,设置用户是否自动approval操作,设置true跳过用户确认授权操作页面，直接跳到redirect_uri.可选值false/true/read/write")
    private String autoapprove;


}
