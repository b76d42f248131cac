/*
 * Service contract for UserCenterInfo that adds userCenter to IService's CRUD and paging.
 * userCenter syncs one user with the remote user center and returns that call's result.
 */
package com.calnelor.delivery.cloud.tax.usercenter.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.delivery.cloud.tax.usercenter.entity.UserCenterInfo;

/**
 * <p>
 * 用户信息 服务类
 * </p>
 *
 */
public interface IUserCenterInfoService extends IService<UserCenterInfo> {

    JsonResult userCenter(UserCenterInfo userCenterInfo);

}
