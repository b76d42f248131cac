/*
 * Implements Spring Security's RoleHierarchy contract with a getReachableGrantedAuthorities that
 * ignores the given authorities and returns null for every input.
 */
package com.calnelor.delivery.cloud.security.component;

import java.util.Collection;

import org.springframework.security.access.hierarchicalroles.RoleHierarchy;
import org.springframework.security.core.GrantedAuthority;

/**
 * 所有角色层级
 */
public class AllRoleHierarchy implements RoleHierarchy {
    @Override
    public Collection<? extends GrantedAuthority> getReachableGrantedAuthorities(Collection<? extends GrantedAuthority> authorities) {
        return null;
    }
}
