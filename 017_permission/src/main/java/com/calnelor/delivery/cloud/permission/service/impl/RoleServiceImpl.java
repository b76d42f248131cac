/*
 * Manages roles with a soft-delete flag and reads role permissions through the mapper. Deleting a
 * role marks it deleted and then clears its menu grants through the role-menu service, inside the
 * same transaction.
 */
package com.calnelor.delivery.cloud.permission.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.permission.entity.Role;
import com.calnelor.delivery.cloud.permission.mapper.RoleMapper;
import com.calnelor.delivery.cloud.permission.service.IRoleMenuService;
import com.calnelor.delivery.cloud.permission.service.IRoleService;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RoleServiceImpl extends ServiceImpl<RoleMapper, Role> implements IRoleService {

    @Autowired
    private IRoleMenuService iRoleMenuService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public GlobalResult deleteById(Role role) {
        super.lambdaUpdate()
                .set(Role::getUpdateTime, LocalDateTime.now())
                .set(Role::getIsDelete, 1)
                .eq(Role::getRoleId, role.getRoleId())
                .update();
        // The empty array makes updateRolePerms delete all grants and queue the role's cache
        // refresh; its result becomes this method's result.
        return iRoleMenuService.updateRolePerms(role.getRoleId(), new Integer[0]);
    }

    @Override
    public List<Role> findAll() {
        // Soft-deleted roles, which have isDelete 1, are left out.
        return super.lambdaQuery().eq(Role::getIsDelete, 0).list();
    }

    @Override
    public Collection<String> getRolePerms(Integer roleId) {
        return baseMapper.getRolePerms(roleId);
    }
}
