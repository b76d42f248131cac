/*
 * Syncs the set of company ids a user may see with a requested set. The stored rows are read once.
 * The difference against the request decides which rows to delete and which company ids to insert,
 * and all of it runs in one transaction.
 */
package com.calnelor.delivery.cloud.permission.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Sets;
import com.calnelor.delivery.cloud.permission.entity.User;
import com.calnelor.delivery.cloud.permission.entity.UserDataAuth;
import com.calnelor.delivery.cloud.permission.mapper.UserDataAuthMapper;
import com.calnelor.delivery.cloud.permission.service.IUserDataAuthService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserDataAuthServiceImpl extends ServiceImpl<UserDataAuthMapper, UserDataAuth> implements IUserDataAuthService {

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveOrUpdate(User user, Long[] dataScope) {
        List<UserDataAuth> dataScopes = super.lambdaQuery()
                .eq(UserDataAuth::getUserId, user.getUserId())
                .list();
        // Example: stored companies {10, 20} and request [20, 30] give delScopes {10}; after the
        // deletion, newScopes loses {10, 20} and keeps {30} to insert. An empty request deletes
        // every stored row.
        Set<Long> newScopes = Sets.newHashSet(dataScope);
        Set<Long> oldScopes = dataScopes.stream().map(UserDataAuth::getCompanyId).collect(Collectors.toSet());
        Set<Long> delScopes = Sets.newHashSet(oldScopes);
        delScopes.removeAll(newScopes);

        delOldScopes(dataScopes, delScopes);

        newScopes.removeAll(oldScopes);

        return saveNewScopes(user, newScopes);
    }

    private void delOldScopes(List<UserDataAuth> dataScopes, Set<Long> delScopes) {
        if (delScopes.isEmpty()) {
            return;
        }
        // Rows are picked by company id from the list already read, so no second query is needed.
        Set<Long> deletedIds = dataScopes.stream().filter(s -> delScopes.contains(s.getCompanyId()))
                .map(UserDataAuth::getId)
                .collect(Collectors.toSet());
        super.removeByIds(deletedIds);
    }

    private boolean saveNewScopes(User user, Set<Long> newScopes) {
        if (newScopes.isEmpty()) {
            return true;
        }
        Set<UserDataAuth> newRows = newScopes.stream().map(scope -> {
            UserDataAuth userDataAuth = new UserDataAuth();
            userDataAuth.setCreateDate(LocalDateTime.now());
            // The user id is stored as a long.
            userDataAuth.setUserId((long)user.getUserId().intValue());
            userDataAuth.setCompanyId(scope);
            return userDataAuth;
        }).collect(Collectors.toSet());
        if (newRows.isEmpty()) {
            return true;
        }
        // The batch size equals the row count, so all rows go in one batch.
        return super.saveBatch(newRows, newRows.size());
    }

    @Override
    public boolean removeByUserId(Integer userId) {
        // Deletes every data-scope row of the user.
        return super.remove(Wrappers.lambdaQuery(UserDataAuth.class).eq(UserDataAuth::getUserId, userId));
    }
}
