/*
 * A User view returned by the user list, adding the owning company's name, the user's Role list
 * and the companies covered by their data permissions.
 */
package com.calnelor.delivery.cloud.system.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.calnelor.delivery.cloud.permission.entity.Role;
import com.calnelor.delivery.cloud.permission.entity.User;
import com.calnelor.delivery.cloud.system.entity.Company;

import java.util.List;

/**
 * Jackson leaves passWord out so the stored encoded password is never serialized; the lists stay
 * null when the controller found no rows for them.
 */
@JsonIgnoreProperties("passWord")
public class UserVO extends User {
    /**
     * 公司名称
     */
    private String companyName;

    /**
     * 用户角色
     */
    private List<Role> roles;

    /**
     * 数据权限
     */
    private List<Company> dataAuths;

    public void setCompanyName(final String companyName) {
        this.companyName = companyName;
    }

    public void setRoles(final List<Role> roles) {
        this.roles = roles;
    }

    public void setDataAuths(final List<Company> dataAuths) {
        this.dataAuths = dataAuths;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public List<Role> getRoles() {
        return this.roles;
    }

    public List<Company> getDataAuths() {
        return this.dataAuths;
    }
}
