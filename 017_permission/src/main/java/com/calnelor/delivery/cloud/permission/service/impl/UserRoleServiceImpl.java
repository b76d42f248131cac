/*
 * Syncs a user's role links with a requested set of role ids in one transaction. Stored links are
 * read once. Links to roles no longer requested are deleted and only roles not yet linked are
 * inserted, so links present on both sides stay untouched.
 */
package com.calnelor.delivery.cloud.permission.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Sets;
import com.calnelor.delivery.cloud.permission.entity.User;
import com.calnelor.delivery.cloud.permission.entity.UserRole;
import com.calnelor.delivery.cloud.permission.mapper.UserRoleMapper;
import com.calnelor.delivery.cloud.permission.service.IUserRoleService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserRoleServiceImpl extends ServiceImpl<UserRoleMapper, UserRole> implements IUserRoleService {

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveOrUpdate(User user, Integer[] roleIds) {
        List<UserRole> roles = super.lambdaQuery()
                .eq(UserRole::getUserId, user.getUserId())
                .list();
        Set<Integer> newRoleIds = Sets.newHashSet(roleIds);
        Set<Integer> oldRoleIds = roles.stream().map(UserRole::getRoleId).collect(Collectors.toSet());
        Set<Integer> delRoleIds = Sets.newHashSet(oldRoleIds);
        // Example: stored roles {1, 2} and request [2, 3] delete the link to 1 and insert one for
        // 3. An empty request deletes every link.
        delRoleIds.removeAll(newRoleIds);

        Set<Integer> deletedIds = roles.stream().filter(s -> delRoleIds.contains(s.getRoleId()))
                .map(UserRole::getId)
                .collect(Collectors.toSet());
        super.removeByIds(deletedIds);

        newRoleIds.removeAll(oldRoleIds);

        // When every requested role is already linked, nothing is inserted and the result is true.
        if (newRoleIds.isEmpty()) {
            return true;
        }
        Set<UserRole> newRows = newRoleIds.stream().map(roleId -> {
            UserRole userRole = new UserRole();
            userRole.setCreateTime(LocalDateTime.now());
            userRole.setUserId(user.getUserId());
            userRole.setRoleId(roleId);
            return userRole;
        }).collect(Collectors.toSet());
        // All new rows go in one batch.
        return super.saveBatch(newRows, newRows.size());
    }

    @Override
    public boolean removeByUserId(Integer userId) {
        // Deletes every role link of the user.
        return super.remove(Wrappers.lambdaQuery(UserRole.class).eq(UserRole::getUserId, userId));
    }
}
