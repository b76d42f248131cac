/*
 * Carries a user plus the roleIds and dataAuthStr arrays sent when a user is created or updated;
 * the controller passes both arrays, possibly null, to the user service next to the user.
 */
package com.calnelor.delivery.cloud.system.domain;

import com.calnelor.delivery.cloud.permission.entity.User;

public class NewUser extends User {
    private Integer[] roleIds;
    private Long [] dataAuthStr;

    public void setRoleIds(final Integer[] roleIds) {
        this.roleIds = roleIds;
    }

    public void setDataAuthStr(final Long[] dataAuthStr) {
        this.dataAuthStr = dataAuthStr;
    }


    public Integer[] getRoleIds() {
        return roleIds;
    }

    public Long[] getDataAuthStr() {
        return dataAuthStr;
    }
}
