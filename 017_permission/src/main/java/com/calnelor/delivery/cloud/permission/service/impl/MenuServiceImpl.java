/*
 * Reads, saves and deletes menu rows, and checks the role-menu links before deleting. Loading a
 * subtree walks down from one menu with one query per level and expands only rows whose isMenu is
 * 0. Deletion reuses that walk and refuses while any role still holds a menu in the subtree. Tree
 * saving writes up to three nested levels in one transaction and links each child to the parent
 * entity saved just before it.
 */
package com.calnelor.delivery.cloud.permission.service.impl;

import cn.hutool.core.map.MapUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.permission.entity.Menu;
import com.calnelor.delivery.cloud.permission.entity.Role;
import com.calnelor.delivery.cloud.permission.entity.RoleMenu;
import com.calnelor.delivery.cloud.permission.mapper.MenuMapper;
import com.calnelor.delivery.cloud.permission.service.IMenuService;
import com.calnelor.delivery.cloud.permission.service.IRoleMenuService;
import com.calnelor.delivery.cloud.permission.service.IRoleService;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@SuppressWarnings("unchecked")
public class MenuServiceImpl extends ServiceImpl<MenuMapper, Menu> implements IMenuService {

    @Autowired
    private IRoleService iRoleService;
    @Autowired
    private IRoleMenuService iRoleMenuService;

    @Override
    public List<Menu> findMenuByUserId(Integer userId) {
        return baseMapper.findMenuByUserId(userId);
    }

    @Override
    public List<Menu> findAllMenu(boolean showState) {
        // With showState false the show-state condition is dropped and every row is returned,
        // ordered by parent and then by order number.
        return super.lambdaQuery()
                .eq(showState, Menu::getShowState, "1")
                .orderByAsc(Menu::getParentId, Menu::getOrderNumber)
                .list();
    }

    @Override
    public List<Menu> getMenuTreeByMenuId(Integer menuId) {
        Menu menu = getById(menuId);
        // An unknown id gives an empty list, which deleteByMenuId reports as a failure.
        if (menu == null) {
            return Lists.newArrayList();
        }
        return getChildMenu(Lists.newArrayList(menu));
    }

    /** 递归查询自身和子菜单 */
    private List<Menu> getChildMenu(List<Menu> parentMenus) {
        // When no entry in this level has isMenu 0, the recursion stops and the level is returned
        // as it is.
        Set<Integer> parentMenuIds = parentMenus.stream()
                .filter(m -> 0 == m.getIsMenu())
                .map(Menu::getMenuId)
                .collect(Collectors.toSet());
        if (parentMenuIds.isEmpty()) {
            return parentMenus;
        }
        // All children of the level come from one IN query and are expanded before they are
        // appended after their parents. Example: 5 (isMenu 0) has children 8 (isMenu 1) and 9
        // (isMenu 0), and 9 has child 12 (isMenu 1); the calls return [12], then [8, 9, 12], then
        // [5, 8, 9, 12].
        List<Menu> subMenus = getChildMenu(super.list(Wrappers.lambdaQuery(Menu.class)
                .in(Menu::getParentId, parentMenuIds)));
        parentMenus.addAll(subMenus);
        return parentMenus;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public GlobalResult deleteByMenuId(Integer menuId) {
        List<Menu> menus = getMenuTreeByMenuId(menuId);
        Set<Integer> menuIds = menus.stream().map(Menu::getMenuId).collect(Collectors.toSet());
        if (menuIds.isEmpty()) {
            return ViewResult.failed();
        }

        List<RoleMenu> roleMenus = iRoleMenuService.lambdaQuery()
                .in(RoleMenu::getMenuId, menuIds)
                .list();

        // The menu and all its descendants are removed together only when no role holds any id of
        // the subtree.
        if (roleMenus.isEmpty()) {
            boolean bool = super.removeByIds(menuIds);
            return bool ? ViewResult.success() : ViewResult.failed();
        }
        Set<Integer> usedRoleIds = roleMenus.stream().map(RoleMenu::getRoleId).collect(Collectors.toSet());
        // The role names are joined with no separator into the message that asks for those grants
        // to be revoked.
        String roleNames = iRoleService.listByIds(usedRoleIds)
                .stream().map(Role::getRoleName)
                .collect(Collectors.joining());
        return ViewResult.of(
                ResultCode.VALIDATE_USED.getCode(),
                "请先取消[" + roleNames + "]授权");
    }

    @Override
    public GlobalResult saveMenuItem(Menu menu) {
        boolean bool = super.saveOrUpdate(menu);
        return bool ? ViewResult.success(menu) : ViewResult.failed();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public GlobalResult saveMenuTree(List<Map<String, Object>> menuTree) {
        for (Map<String, ?> mapL1 : menuTree) {
            Menu menuL1 = BeanUtils.mapToBean(mapL1, Menu.class);
            // A top-level node with operate "change" is not written, but the entity built from its
            // map still supplies the parent id for its children.
            if (!"change".equals(MapUtil.getStr(mapL1, "operate"))) {
                super.saveOrUpdate(menuL1);
            }
            List<Map<String, Object>> mapL2Menus = (List<Map<String, Object>>) MapUtil.get(mapL1, "subMenus", List.class);
            if (mapL2Menus == null) {
                continue;
            }
            for (Map<String, Object> mapL2 : mapL2Menus) {
                Menu menuL2 = BeanUtils.mapToBean(mapL2, Menu.class);
                // The parent id comes from the saved parent entity and overrides any parentId sent
                // for this node.
                menuL2.setParentId(menuL1.getMenuId());
                super.saveOrUpdate(menuL2);

                List<Map<String, Object>> mapL3Menus = (List<Map<String, Object>>) MapUtil.get(mapL2, "subMenus", List.class);
                if (mapL3Menus == null) {
                    continue;
                }
                for (Map<String, Object> mapL3 : mapL3Menus) {
                    Menu menuL3 = BeanUtils.mapToBean(mapL3, Menu.class);
                    menuL3.setParentId(menuL2.getMenuId());
                    super.saveOrUpdate(menuL3);
                }
            }
        }
        return ViewResult.success();
    }

}
