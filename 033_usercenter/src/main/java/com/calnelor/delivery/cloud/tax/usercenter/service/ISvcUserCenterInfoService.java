/*
 * Contract for saving one user information entity and reporting the outcome as an AjaxResult.
 */
package com.calnelor.delivery.cloud.tax.usercenter.service;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.gen.oauth.entity.UserCenterInfoEntity;

/**
 * <p>
 * 用户信息 服务类
 * </p>
 */
public interface ISvcUserCenterInfoService  {

    AjaxResult saveUserCenter(UserCenterInfoEntity userCenter);
}
