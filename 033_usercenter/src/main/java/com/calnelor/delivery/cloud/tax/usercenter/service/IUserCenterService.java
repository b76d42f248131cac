package com.calnelor.delivery.cloud.tax.usercenter.service;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.tax.usercenter.domain.PaaSUserRequest;
import com.calnelor.delivery.cloud.tax.usercenter.domain.UserCenterVO;

import java.util.List;

/**
 * Both sync forms end in userCenter; the batch form keeps going past failures and reports only
 * counts.
 */
public interface IUserCenterService {
    /**
     * 用户信息维护
     * @param userCenter
     * @return.
     */
    AjaxResult userCenter(UserCenterVO userCenter);

    /**
     * 同步单个PaaS用户信息
     *
     * @param paaSUserRequest
     * @return
     */
    AjaxResult syncUser(PaaSUserRequest paaSUserRequest);

    /**
     * 批量同步用户信息
     * @param paaSUserRequests 用户信息
     * @return ajax result.
     */
    AjaxResult syncUser(List<PaaSUserRequest> paaSUserRequests);
}
