/*
 * Keeps a role's menu grants in step with a requested list and pushes role permissions to a cache
 * through refresh events. An update deletes grant rows that are no longer requested, inserts only
 * the missing ones, and queues a refresh for that one role. At application start the whole
 * role-to-authority mapping is loaded once and published as one full refresh, so the cache holds
 * every role before any update.
 */
package com.calnelor.delivery.cloud.permission.service.impl;

import cn.hutool.core.util.NumberUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.component.CacheRefreshEvent;
import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.permission.domain.RoleMenuBean;
import com.calnelor.delivery.cloud.permission.entity.RoleMenu;
import com.calnelor.delivery.cloud.permission.mapper.RoleMenuMapper;
import com.calnelor.delivery.cloud.permission.service.IRoleMenuService;
import com.calnelor.delivery.cloud.permission.service.IRoleService;
import com.calnelor.delivery.cloud.transaction.TransactionEventPublisher;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RoleMenuServiceImpl extends ServiceImpl<RoleMenuMapper, RoleMenu> implements IRoleMenuService, ApplicationRunner {

    private static final Logger log = LoggerFactory.getLogger(RoleMenuServiceImpl.class);

    @Autowired
    private IRoleService iRoleService;

    @Autowired
    private TransactionEventPublisher txEventPublisher;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public GlobalResult updateRolePerms(Integer roleId, Integer[] permIds) {
        // This is queued before any write, so it is registered on every return path. The
        // permission lookup sits inside the lambda, so it reads the role's permissions when the
        // publisher runs it, not before this method's changes.
        txEventPublisher.callAfterCommitAsync(() -> SpringUtils.publishEvent(
                new CacheRefreshEvent(
                        "roles.properties",
                        "perms",
                        NumberUtil.toStr(roleId, ""),
                        iRoleService.getRolePerms(roleId))));

        // An empty array removes every grant of the role.
        if (permIds.length == 0) {
            baseMapper.delete(Wrappers.lambdaQuery(RoleMenu.class)
                    .eq(RoleMenu::getRoleId, roleId));
            return ViewResult.success("权限已清理");
        }

        List<Integer> delIds = Lists.newArrayList();
        List<Integer> addPermIds = Lists.newArrayList(permIds);
        super.lambdaQuery()
                .eq(RoleMenu::getRoleId, roleId)
                .list().forEach(rm -> {
                    Integer menuId = rm.getMenuId();
                    // Each existing row consumes its own menu id from the request.
                    // List.remove(Object) is used here because menuId is an Integer, not an index.
                    // Example: rows for menus 1, 2 and 3 with request [2, 3, 4] delete the row for
                    // 1 and leave [4] to insert.
                    if (!addPermIds.remove(menuId)) {
                        delIds.add(rm.getId());
                    }
                });
        super.removeByIds(delIds);
        if (addPermIds.isEmpty()) {
            return ViewResult.success();
        }

        int affectedRows = baseMapper.saveRolePerms(roleId, addPermIds);
        // Zero inserted rows is reported as a failed assignment.
        if (affectedRows == 0) {
            return ViewResult.failed("权限分配失败，请确认后重试!");
        }
        return ViewResult.success();
    }

    @Override
    public void run(ApplicationArguments args) throws Exception {
        // Role ids become string keys, and each key maps to the set of its authorities, so
        // repeated pairs collapse.
        Map<String, Collection<Object>> rolePerms = baseMapper.loadRolePerms().stream()
                .collect(Collectors.groupingBy(
                        rm -> StringUtils.toString(rm.getRoleId()),
                        Collectors.mapping(RoleMenuBean::getAuthority, Collectors.toCollection(HashSet::new))));
        SpringUtils.publishEvent(
                new CacheRefreshEvent("roles.properties", "perms", rolePerms));
    }

}
