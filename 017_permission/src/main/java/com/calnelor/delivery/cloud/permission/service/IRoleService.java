package com.calnelor.delivery.cloud.permission.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.permission.entity.Role;

import java.util.Collection;
import java.util.List;

/**
 * <p>
 * 系统角色表 服务类
 * </p>
 *
 */
public interface IRoleService extends IService<Role> {

    /**
     * 根据id删除角色
     */
    GlobalResult deleteById(Role role);

    /**
     * 查询所有角色
     */
    List<Role> findAll();

    /**
     * 获取角色的权限
     */
    Collection<String> getRolePerms(Integer roleId);
}
