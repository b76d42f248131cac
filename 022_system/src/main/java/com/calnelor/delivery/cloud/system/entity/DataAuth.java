package com.calnelor.delivery.cloud.system.entity;

/**
 * 数据权限 entity of DataAuthMapper. No endpoint or service uses it, so it has no columns and no
 * table; user data scopes live in permission.entity.UserDataAuth.
 */
public class DataAuth {

}
