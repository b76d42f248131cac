package com.calnelor.delivery.cloud.secure;

/**
 * 业务中用到的常量、枚举
 *
 */
public interface SecureConsts {

  // 超级管理员角色id
  String SUPER_ADMIN_ROLE_ID = "1";

  // 所有权限
  String ALL_PERM = "all";


}
