/*
 * Creates, updates and deletes users together with their role links and company data scopes.
 * Saving upper-cases the user name, checks that it is unique, writes the user row, and then hands
 * the role and scope arrays to their services. All of this runs in one transaction that rolls back
 * on any Throwable. Deleting removes scopes, role links and the user row in the same
 * single-transaction way.
 */
package com.calnelor.delivery.cloud.permission.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.permission.entity.User;
import com.calnelor.delivery.cloud.permission.mapper.UserMapper;
import com.calnelor.delivery.cloud.permission.service.IUserDataAuthService;
import com.calnelor.delivery.cloud.permission.service.IUserRoleService;
import com.calnelor.delivery.cloud.permission.service.IUserService;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserServiceImpl extends ServiceImpl<UserMapper, User> implements IUserService {

    @Autowired
    private IUserRoleService iUserRoleService;

    @Autowired
    private IUserDataAuthService iUserDataAuthService;

    @Override
    @Transactional(rollbackFor = Throwable.class)
    public ViewResult<?> saveOrUpdate(User user, Integer[] roleIds, Long[] dataScope) {
        Integer userId = user.getUserId();
        // Names are stored in upper case, and lookups upper-case their input, so names compare
        // without regard to case.
        String userName = StringUtils.toUpperCase(user.getUserName());

        if (StringUtils.isBlank(userName)) {
            return ViewResult.validateFailed("用户名必须输入");
        }

        List<User> users = super.lambdaQuery()
                .eq(User::getUserName, userName)
                .list();
        User oldUser;
        if (users.isEmpty()) {
            // When no user has the name, the id decides, and an unknown or null id means a new
            // user.
            oldUser = userId == null ? null : super.getById(userId);
        } else {
            oldUser = users.get(0);
            // The name belongs to another user, or the request has no id, so the save is rejected.
            // Example: saving id 7 as "bob" while user 3 is named "BOB" fails.
            if (!oldUser.getUserId().equals(userId)) {
                return ViewResult.validateFailed("用户名已存在");
            }
        }

        user.setUserName(userName);
        if (oldUser == null) {
            // New users start with status "0".
            user.setStatus("0");
            baseMapper.insert(user);
        } else {
            baseMapper.updateById(user);
        }
        // Null arrays become empty ones, so leaving out roles or scopes removes all of the user's
        // existing links.
        iUserRoleService.saveOrUpdate(user, roleIds == null ? new Integer[0] : roleIds);
        iUserDataAuthService.saveOrUpdate(user, dataScope == null ? new Long[0] : dataScope);
        return ViewResult.success();
    }

    @Override
    @Transactional(rollbackFor = Throwable.class)
    public ViewResult deleteByUserId(Integer userId) {
        iUserDataAuthService.removeByUserId(userId);
        iUserRoleService.removeByUserId(userId);
        super.removeById(userId);
        return ViewResult.success();
    }

    @Override
    public Optional<User> getByUsername(String username) {
        // The name is upper-cased to match how saveOrUpdate stores names.
        return super.lambdaQuery()
                .eq(User::getUserName, StringUtils.toUpperCase(username))
                .oneOpt();
    }

    @Override
    public Collection<String> getUserPerms(Integer userId) {
        return baseMapper.getUserPerms(userId);
    }

    @Override
    public Collection<String> getUserRoles(Integer userId) {
        return baseMapper.getUserRoles(userId);
    }
}
