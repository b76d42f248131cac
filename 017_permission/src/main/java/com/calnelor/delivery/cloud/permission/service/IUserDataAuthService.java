package com.calnelor.delivery.cloud.permission.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.permission.entity.User;
import com.calnelor.delivery.cloud.permission.entity.UserDataAuth;

/**
 * <p>
 * 用户数据权限表 服务类
 * </p>
 *
 */
public interface IUserDataAuthService extends IService<UserDataAuth> {


    /**
     * 保存或者更新用户绑定数据权限
     *
     * @param user        用户
     * @return True/False
     */
    boolean saveOrUpdate(User user, Long[] dataAuthIds);


    /**
     * 删除用户绑定数据权限
     */
    boolean removeByUserId(Integer userId);

}
