package com.calnelor.delivery.cloud.permission.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.permission.entity.User;

import java.util.Collection;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 系统用户表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface UserMapper extends BaseMapper<User> {

    /**
     * 根据用户查权限
     *
     * @param userId 用户id
     * @return 用户可见菜单
     */
    Collection<String> getUserPerms(@Param("userId") Integer userId);


    /**
     * 根据用户查角色
     *
     * @param userId 用户id
     * @return 用户角色
     */
    Collection<String> getUserRoles(@Param("userId") Integer userId);


}
