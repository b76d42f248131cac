/*
 * Offers role listing, saving, permission assignment and deletion, each behind its own authority.
 * Listing hides deleted roles by default through an isDelete filter. Permission updates and
 * deletion return whatever the role-menu and role services produce.
 */
package com.calnelor.delivery.cloud.system.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Maps;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.permission.entity.Role;
import com.calnelor.delivery.cloud.permission.service.IRoleMenuService;
import com.calnelor.delivery.cloud.permission.service.IRoleService;
import com.calnelor.delivery.cloud.system.domain.RolePermVO;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@ApiOperation("角色管理")
@RestController
@RequestMapping("/system/role")
public class RoleController {

    @Autowired
    private IRoleService iRoleService;

    @Autowired
    private IRoleMenuService iRoleMenuService;

    @ApiOperation("查询所有角色")
    @PostMapping("/list")
    @PreAuthorize("hasAuthority('system:role:view')")
    public PageResult<Role> list(
            @RequestBody(required = false) Map<String, String> params,
            @QueryString(handler = PageQueryStringHandler.class) Page<Role> page) {
        // A missing body becomes an empty map so the default filter can be added. isDelete 0 is
        // set only when the caller did not send isDelete, so sending isDelete 1 lists deleted
        // roles instead.
        if (params == null) {
            params = Maps.newHashMap();
        }
        params.putIfAbsent("isDelete", "0");
        // The page comes from query-string parameters, and ViewPage wraps the result.
        return ViewPage.of(iRoleService.page(page, new ExampleWrapper<>(Role.class, params)));
    }

    @PostMapping("/add")
    @ApiOperation("添加角色")
    @PreAuthorize("hasAuthority('system:role:add')")
    public GlobalResult add(@RequestBody Role role) {
        // Create time is set to now only for a new role. When the role carries an id,
        // saveOrUpdate updates an existing row and its create time is kept.
        if (role.getRoleId() == null) {
            role.setCreateTime(LocalDateTime.now());
        }
        // The boolean from saveOrUpdate chooses between the success and failed responses. No other
        // validation is done on the role.
        return iRoleService.saveOrUpdate(role) ? ViewResult.success() : ViewResult.failed();
    }

    @PostMapping("/auth/add")
    @ApiOperation("角色权限分配")
    @PreAuthorize("hasAuthority('system:role:perms')")
    public GlobalResult authAdd(@RequestBody RolePermVO rolePermVO) {
        // A role id is required. Null or empty authIds clear the role's permissions.
        if (rolePermVO.getRoleId() == null) {
            return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
        }
        // Substituting an empty array means the service never receives a null id array.
        Integer[] permIds = rolePermVO.getAuthIds() == null ? new Integer[0] : rolePermVO.getAuthIds();
        return iRoleMenuService.updateRolePerms(rolePermVO.getRoleId(), permIds);
    }

    @PostMapping("/delete")
    @ApiOperation("删除角色")
    @PreAuthorize("hasAuthority('system:role:del')")
    public GlobalResult deleteById(@RequestBody Role role) {
        // The whole role object is passed on, so any check on its id, and the result, are left to
        // the role service.
        return iRoleService.deleteById(role);
    }

}
