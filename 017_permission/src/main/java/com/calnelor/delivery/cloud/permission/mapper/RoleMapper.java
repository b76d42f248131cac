package com.calnelor.delivery.cloud.permission.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.permission.entity.Role;

import java.util.Collection;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 系统角色表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface RoleMapper extends BaseMapper<Role> {

    /**
     * 根据角色查权限
     * @param roleId 角色id
     * @return 角色可见菜单
     */
    Collection<String> getRolePerms(@Param("roleId") Integer roleId);
}
