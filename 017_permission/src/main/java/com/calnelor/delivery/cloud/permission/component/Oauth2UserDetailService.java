/*
 * Loads a login account for Spring Security: rejects an empty name, fetches the User and its role
 * strings through IUserService, and wraps both in an Oauth2UserDetails. Only a user holding role
 * "1" also gets permissions here, the single entry "all".
 */
package com.calnelor.delivery.cloud.permission.component;

import com.google.common.collect.Sets;
import com.calnelor.delivery.cloud.permission.entity.User;
import com.calnelor.delivery.cloud.permission.service.IUserService;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.util.StringUtils;

/**
 * 用户登陆认证
 */
public class Oauth2UserDetailService implements UserDetailsService {

    private static final Logger log = LoggerFactory.getLogger(Oauth2UserDetailService.class);

    @Autowired
    private IUserService iUserService;

    @Override
    public UserDetails loadUserByUsername(String userName) throws UsernameNotFoundException {

        // isEmpty is true for both null and "", so either ends the login before any lookup is
        // made.
        if (StringUtils.isEmpty(userName)) {
            log.debug("用户登陆用户名为空:{}", userName);
            throw new UsernameNotFoundException("用户名不能为空");
        }

        // 根据用户名，查用户信息
        User user = iUserService.getByUsername(userName)
                .orElseThrow(() -> new UsernameNotFoundException(userName));

        // 查询用户角色信息
        Collection<String> userRoles = iUserService.getUserRoles(user.getUserId());

        log.debug("根据用户名:{}获取用户登陆信息:{}", userName, user);

        // A builder is kept so that permissions can be added, only in the super admin case, before
        // build.
        Oauth2UserDetails.Oauth2UserDetailsBuilder builder =
            Oauth2UserDetails.builder()
                .user(user)
                .roles(userRoles);

        // 如果是超级管理员则赋予所有权限
        if (userRoles.stream()
            .anyMatch(role -> "1".equals(role))) {

            log.debug("超级管理员授予所有权限:{}", userRoles);
            // getAuthorities turns this one-element set into a single authority named "all".
            builder.perms(Sets.newHashSet("all"));
        }

        return builder.build();
    }
}
