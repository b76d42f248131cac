/*
 * Extends the user-center entity with a tenant id and bound role ids, and Lombok @Data generates
 * the accessors, equals, hashCode and toString.
 */
package com.calnelor.delivery.cloud.tax.usercenter.domain;

import com.calnelor.delivery.cloud.gen.oauth.entity.UserCenterInfoEntity;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = false)
public class UserCenterVO extends UserCenterInfoEntity {

    @ApiModelProperty("租户id")
    private String   tenantId;

    @ApiModelProperty("绑定角色id集合")
    private String[] roleIds;
}
