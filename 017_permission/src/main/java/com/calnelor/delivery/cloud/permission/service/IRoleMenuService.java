/*
 * Role-menu service with the inherited IService operations, plus updateRolePerms, which takes a
 * role id and permission ids and returns a GlobalResult.
 */
package com.calnelor.delivery.cloud.permission.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.permission.entity.RoleMenu;

/**
 * <p>
 * 系统角色菜单表 服务类
 * </p>
 *
 */
public interface IRoleMenuService extends IService<RoleMenu> {

    GlobalResult updateRolePerms(Integer roleId, Integer[] permIds);
}
