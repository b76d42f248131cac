/*
 * Spring Security view of a permission-service User, built on OAuth2Principal, whose roles and
 * perms it carries. Every account check reads the user's status string, and expiry checks always
 * pass.
 */
package com.calnelor.delivery.cloud.permission.component;

import com.calnelor.delivery.cloud.permission.entity.User;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2Principal;

import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.experimental.SuperBuilder;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * oauth自定义属性
 */
@SuperBuilder
@AllArgsConstructor
@Getter
public class Oauth2UserDetails extends OAuth2Principal implements UserDetails {

    /**
     * Every getter below reads this entity, so it must be set before any of them is called.
     */
    private User user;

    public Integer getUserId() {
        return user.getUserId();
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {

        // Each perm string becomes one authority, and the set drops duplicates. Only the super
        // admin gets perms at login, so other users have none here.
        if (perms == null) {
            return Collections.emptySet();
        }
        return perms.stream()
            .map(SimpleGrantedAuthority::new)
            .collect(Collectors.toSet());
    }

    @Override
    public String getPassword() {
        return user.getPassWord();
    }

    @Override
    public String getUsername() {
        return user.getUserName();
    }

    @Override
    public boolean isAccountNonExpired() {
        // Expiry is not tracked here, so both expiry checks return true for every user.
        return true;
    }

    @Override
    public boolean isAccountNonLocked() {
        // Only status "0" counts as unlocked: "1" or a null status gives false, both here and in
        // isEnabled.
        return "0".equals(user.getStatus());
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return "0".equals(user.getStatus());
    }
}
