package com.calnelor.delivery.cloud.permission.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.permission.entity.User;

import java.util.Collection;
import java.util.Optional;

/**
 * <p>
 * 系统用户表 服务类
 * </p>
 *
 */
public interface IUserService extends IService<User> {

    /**
     * 保存用户信息
     *
     * @param user    用户
     * @param roleIds 角色ids
     * @return 是否保存成功
     */
    ViewResult<?> saveOrUpdate(User user, Integer[] roleIds, Long[] dataAuthIds);


    /**
     * 删除用户信息
     *
     * @param userId 用户id
     */
    ViewResult deleteByUserId(Integer userId);

    /**
     * 根据用户名查询用户
     *
     * @param userName 用户名
     */
    Optional<User> getByUsername(String userName);

    /**
     * 获取所有权限
     *
     * @param userId 用户id
     * @return 用户权限
     */
    Collection<String> getUserPerms(Integer userId);

    /**
     * 查用户角色
     *
     * @param userId 用户id
     * @return 角色
     */
    Collection<String> getUserRoles(Integer userId);


}
