package com.calnelor.delivery.cloud.secure.component;

import java.util.Collection;

/**
 * 获取角色对应的权限
 *
 */
public interface RolePermsLoader {

  //前缀
  String PREFIX = "delivery.cloud.cache.roles";
  // 配置的名称
  String DATA_ID = "roles.properties";
  //权限属性
  String PROP = "perms";

  /**
   * 角色转换为权限
   *
   * @param role 角色id
   */
  Collection<String> role2Perms(String role);

}
