/*
 * Serves the menu tree in two forms: the signed-in user's menus for navigation, and the full tree
 * for administration, where the menus granted to a role are flagged. One recursive builder turns
 * flat Menu rows from the menu service into nested MenuItem nodes. Each endpoint calls it with its
 * own root id and a per-node callback. Saving, tree saving and deletion pass straight to the menu
 * service.
 */
package com.calnelor.delivery.cloud.system.controller;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.permission.entity.Menu;
import com.calnelor.delivery.cloud.permission.entity.RoleMenu;
import com.calnelor.delivery.cloud.permission.service.IMenuService;
import com.calnelor.delivery.cloud.permission.service.IRoleMenuService;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2Principal;
import com.calnelor.delivery.cloud.system.domain.MenuItem;

import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@ApiOperation("菜单管理")
@RestController
@RequestMapping("/system/menu")
public class MenuController {

    @Autowired
    private IMenuService iMenuService;

    @Autowired
    private IRoleMenuService iRoleMenuService;


    @GetMapping
    @ApiOperation("获取当前用户菜单")
    public PageResult<MenuItem> userMenu(Authentication authentication) {
        // The principal must be an OAuth2Principal. Users flagged with all permissions get the
        // whole menu list, and others get only the menus tied to their user id.
        OAuth2Principal principal = (OAuth2Principal) authentication.getPrincipal();
        Integer userId = principal.getUserId();
        List<Menu> menus = principal.isAllPerms() ? iMenuService.findAllMenu(true) : iMenuService.findMenuByUserId(userId);
        // Roots are rows whose parent id is -1. The callback copies the menu fields into the
        // generic name, url, icon and path fields of each node.
        List<MenuItem> menuItems = treeRecursionList(menus, -1, mi -> {
            mi.setName(mi.getMenuName());
            mi.setUrl(mi.getMenuUrl());
            mi.setIcon(mi.getMenuIcon());
            mi.setPath(mi.getMenuPath());
        });
        return new PageResult<>(menuItems);
    }

    /**
     * Builds the nodes whose parent is parentId by scanning the whole list. For each match it
     * recurses to fill the children first, then copies the Menu properties, resets checked to 0
     * and runs the callback. Each level rescans the full list, so the cost grows with rows times
     * depth. Example: rows A (id 1, parent -1) and B (id 2, parent 1) give A with subMenus [B],
     * and B with no children.
     */
    private List<MenuItem> treeRecursionList(List<Menu> treeList, int parentId, Consumer<? super MenuItem> consumer) {
        List<MenuItem> menuItems = Lists.newArrayList();
        for (Menu menu : treeList) {
            if (parentId == menu.getParentId()) {
                List<MenuItem> subMenus = treeRecursionList(treeList, menu.getMenuId(), consumer);
                MenuItem menuItem = new MenuItem();
                BeanUtils.copyProperties(menu, menuItem);
                menuItem.setSubMenus(subMenus);
                menuItem.setChecked(0);
                consumer.accept(menuItem);
                menuItems.add(menuItem);
            }
        }
        return menuItems;
    }


    @PostMapping("/list")
    @ApiOperation("查询菜单")
    @PreAuthorize("hasAuthority('system:menu:list')")
    public PageResult<MenuItem> list(@RequestBody(required = false) RoleMenu roleMenu) {
        List<Menu> menus = iMenuService.findAllMenu(false);
        List<MenuItem> menuItems = treeRecursionList(menus, -1, menuItem -> {

        });
        // Without a role id every node keeps checked at 0. With one, the role's menu ids are
        // loaded once into a set.
        if (roleMenu != null && roleMenu.getRoleId() != null) {
            Set<Integer> menuIds = iRoleMenuService.list(Wrappers.lambdaQuery(RoleMenu.class).eq(RoleMenu::getRoleId, roleMenu.getRoleId()))
                    .stream().map(RoleMenu::getMenuId).collect(Collectors.toSet());
            if (!menuIds.isEmpty()) {
                checkMenu(menuItems, menuIds);
            }
        }
        return new PageResult<>(menuItems);
    }

    /**
     * Walks the tree depth first, setting checked to 1 when the node's menu id is in the set and 0
     * otherwise. A null child list ends that branch.
     */
    private void checkMenu(List<MenuItem> menuItems, Set<Integer> menuIds) {
        if (menuItems == null) {
            return;
        }
        menuItems.forEach(mi -> {
            mi.setChecked(menuIds.contains(mi.getMenuId()) ? 1 : 0);
            checkMenu(mi.getSubMenus(), menuIds);
        });
    }

    @PostMapping("/save")
    @ApiOperation("保存菜单")
    @PreAuthorize("hasAuthority('system:menu:save')")
    public GlobalResult saveMenuItem(@RequestBody Menu sysMenu) {
        return iMenuService.saveMenuItem(sysMenu);
    }

    @PostMapping("/save/tree")
    @ApiOperation("保存菜单树")
    @PreAuthorize("hasAuthority('system:menu:save:tree')")
    public GlobalResult saveMenuTree(@RequestBody List<Map<String,Object>> menuTree) {
        // A null body is rejected here, but an empty list still goes to the service.
        if (menuTree == null) {
            return ViewResult.validateFailed("没有数据发现");
        }
        return iMenuService.saveMenuTree(menuTree);
    }

    @PostMapping("/delete")
    @ApiOperation("删除菜单")
    @PreAuthorize("hasAuthority('system:menu:del')")
    public GlobalResult deleteByMenuId(@RequestBody Menu menu) {
        Integer menuId = menu.getMenuId();
        if (menuId == null) {
            return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
        }
        return iMenuService.deleteByMenuId(menuId);
    }

    @GetMapping("/getMenuTree/{menuId}")
    @ApiOperation("获取指定的菜单树")
    @PreAuthorize("hasAuthority('system:menu:tree')")
    public ViewResult<List<MenuItem>> getMenuTreeByMenuId(@PathVariable Integer menuId) {
        List<Menu> menus = iMenuService.getMenuTreeByMenuId(menuId);
        // With menuId as the root, the result holds that menu's children as top-level nodes, not
        // the menu itself. The callback does nothing.
        List<MenuItem> menuItems = treeRecursionList(menus, menuId, mi -> {});
        return ViewResult.success(menuItems);
    }
}
