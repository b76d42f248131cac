package com.calnelor.delivery.cloud.permission.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.permission.entity.User;
import com.calnelor.delivery.cloud.permission.entity.UserRole;

/**
 * <p>
 * 系统用户角色表 服务类
 * </p>
 *
 */
public interface IUserRoleService extends IService<UserRole> {

    /**
     * 保存或者更新用户角色
     *
     * @param user    用户
     * @return True/False
     */
    boolean saveOrUpdate(User user, Integer[] roleIds);


    /**
     * 删除用户的角色
     */
    boolean removeByUserId(Integer userId);

}
