package com.calnelor.delivery.cloud.permission.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.permission.domain.RoleMenuBean;
import com.calnelor.delivery.cloud.permission.entity.RoleMenu;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 系统角色菜单表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface RoleMenuMapper extends BaseMapper<RoleMenu> {


    /**
     * Returns every role–menu pair with its authority in one call, with no role filter; each row
     * is one RoleMenuBean.
     */
    List<RoleMenuBean> loadRolePerms();


    /**
     * 添加角色权限
     *
     * @param roleId  角色id
     * @param permIds 授权列表
     * @return int
     */
    int saveRolePerms(@Param("roleId") Integer roleId, @Param("permIds") List<Integer> permIds);

}
