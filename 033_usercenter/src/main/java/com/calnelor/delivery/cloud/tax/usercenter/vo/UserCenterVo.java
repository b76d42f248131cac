/*
 * Carries the user center entity's fields plus a tenant id and the bound role ids.
 */
package com.calnelor.delivery.cloud.tax.usercenter.vo;

import com.calnelor.delivery.cloud.tax.usercenter.entity.UserCenterInfo;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equals and hashCode compare only tenantId and roleIds, ignoring every inherited field.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class UserCenterVo extends UserCenterInfo {
    @ApiModelProperty(value = "租户id")
    private String tenantId;

    @ApiModelProperty(value = "绑定角色id集合")
    private String[] roleIds;

}
