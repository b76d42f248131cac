package com.calnelor.delivery.cloud.secure.oauth;

import java.util.Collection;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Pairs a role id with its permission strings; Lombok generates the no-arg and all-args
 * constructors plus getters and setters.
 */
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class OAuth2RolePerms {

    /**
     * 角色ID
     */
    private String roleId;

    /**
     * 权限列表
     */
    private Collection<String> perms;
}
