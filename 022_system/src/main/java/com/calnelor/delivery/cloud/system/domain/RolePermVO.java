/*
 * Pairs one roleId with an array of authIds in a plain holder with getters and setters and no
 * validation of either value.
 */
package com.calnelor.delivery.cloud.system.domain;

public class RolePermVO {
    private Integer roleId;
    private Integer[] authIds;


    public Integer getRoleId() {
        return this.roleId;
    }

    public Integer[] getAuthIds() {
        return this.authIds;
    }

    public void setRoleId(final Integer roleId) {
        this.roleId = roleId;
    }

    public void setAuthIds(final Integer[] authIds) {
        this.authIds = authIds;
    }
}
