package com.calnelor.delivery.cloud.gen.oauth.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.gen.oauth.entity.UserCenterInfoEntity;

/**
 * <p>
 * 用户信息表 服务类
 * </p>
 */
public interface IUserCenterInfoService extends IService<UserCenterInfoEntity> {

}
