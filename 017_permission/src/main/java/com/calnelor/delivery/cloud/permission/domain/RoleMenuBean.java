/*
 * One role-to-menu permission row: the role id, the menu id and the authority string that menu
 * grants.
 */
package com.calnelor.delivery.cloud.permission.domain;

import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RoleMenuBean {
    @ApiModelProperty(value = "角色id")
    private Integer roleId;

    @ApiModelProperty(value = "权限id")
    private Integer menuId;

    @ApiModelProperty(value = "授权标识")
    private String authority;


}
