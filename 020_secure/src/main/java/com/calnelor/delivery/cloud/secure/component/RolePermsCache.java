/*
 * Turns a user's role ids and authority strings into a set of permission codes. process handles
 * the empty case and the "all" case itself. Otherwise it merges both inputs and passes them to
 * roles2perms. roles2perms expands each numeric entry through a RolePermsLoader bean fetched
 * lazily from the Spring context and keeps other entries unchanged.
 */
package com.calnelor.delivery.cloud.secure.component;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.NumberUtil;

import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.secure.SecureConsts;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import org.springframework.stereotype.Component;

/**
 * 将角色转换为权限标识
 *
 */
@Component
public class RolePermsCache {

  private RolePermsCache() {
  }

  private static volatile RolePermsCache instance;

  public static RolePermsCache getInstance() {
    if (null == instance) {
      synchronized (RolePermsCache.class) {
        if (null == instance) {
          instance = new RolePermsCache();
        }
      }
    }
    return instance;
  }

  private RolePermsLoader rolePermsLoader;

  /**
   * 根据角色和权限处理规定
   */
  public Collection<String> process(Collection<String> roles,
      Collection<String> authorities) {
    if (CollectionUtil.isEmpty(roles) && CollectionUtil.isEmpty(authorities)) {
      return Collections.emptyList();
    }
    // 让超级管理员能配置拥有所有权限
    if (authorities != null && authorities.contains(SecureConsts.ALL_PERM)) {
      // Returns the collected set itself, not a copy, so callers must not change it; with no post
      // processor bean the result is empty.
      return SpringUtils.getBean(RolePermsBeanPostProcessor.class)
              .map(RolePermsBeanPostProcessor::getAuthorities).orElse(Collections.emptySet());
    }

    Collection<String> perms;
    // With authorities present, the roles are merged into a copy of them before conversion.
    if (CollectionUtil.isEmpty(authorities)) {
      // Roles are non-empty here, since the case where both are empty returned above.
      perms = roles;
    } else {
      perms = new HashSet<>(authorities);
      if (CollectionUtil.isNotEmpty(roles)) {
        perms.addAll(roles);
      }
    }
    return roles2perms(perms);
  }

  /**
   * 根据role id 获取对应的权限Code，如果传的不是数字，那么不转换
   */
  public Collection<String> roles2perms(Collection<String> authorities) {
    // The loader is looked up once and then reused; a RolePermsLoader bean must exist whenever
    // numeric entries are passed.
    if (rolePermsLoader == null) {
      synchronized (RolePermsLoader.class) {
        if (null == rolePermsLoader) {
          rolePermsLoader = SpringUtils.getBean(RolePermsLoader.class).orElse(null);
        }
      }
    }
    Collection<String> perms = new HashSet<>();
    for (String authority : authorities) {
      // For example, ["1", "order:view"] keeps order:view and replaces 1 with the codes the loader
      // gives for role 1.
      if (NumberUtil.isNumber(authority)) {
        perms.addAll(rolePermsLoader.role2Perms(authority));
      } else {
        perms.add(authority);
      }
    }
    return perms;
  }
}
