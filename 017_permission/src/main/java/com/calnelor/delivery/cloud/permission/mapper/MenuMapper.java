/*
 * MyBatis-Plus mapper for Menu rows: inherits the generic CRUD of BaseMapper and adds
 * findMenuByUserId, which lists the menus visible to one user.
 */
package com.calnelor.delivery.cloud.permission.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.permission.entity.Menu;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MenuMapper extends BaseMapper<Menu> {


    /**
     * 根据用户查询所有具有权限的菜单
     *
     * @param userId 用户id
     * @return 可见菜单
     */
    List<Menu> findMenuByUserId(Integer userId);
}
