/*
 * Entry point for user maintenance and PaaS user sync, all leading into
 * ISvcUserCenterInfoService.saveUserCenter. userCenter hands its VO on unchanged. A single sync
 * request is first copied into a UserCenterVO and passed through userCenter. The batch form runs
 * the single sync for each request in list order and tallies the outcomes instead of stopping on
 * the first error.
 */
package com.calnelor.delivery.cloud.tax.usercenter.service.impl;

import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.tax.usercenter.domain.PaaSUserRequest;
import com.calnelor.delivery.cloud.tax.usercenter.domain.UserCenterVO;
import com.calnelor.delivery.cloud.tax.usercenter.service.ISvcUserCenterInfoService;
import com.calnelor.delivery.cloud.tax.usercenter.service.IUserCenterService;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.groovy.util.Maps;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserCenterServiceImpl implements IUserCenterService {
    private static final Logger log = LoggerFactory.getLogger(UserCenterServiceImpl.class);
    @Autowired
    private ISvcUserCenterInfoService iSvcUserCenterInfoService;


    /**
     * 用户信息维护
     *
     * @param userCenter
     * @return.
     */
    @Override
    public AjaxResult userCenter(UserCenterVO userCenter) {

        // Passing the VO directly works because UserCenterVO is a UserCenterInfoEntity; the result
        // is returned as is.
        return iSvcUserCenterInfoService.saveUserCenter(userCenter);
    }


    /**
     * 同步单个PaaS用户信息
     *
     * @param paaSUserRequest
     * @return
     */
    @Override
    @AopOp(businessTypeCode = "UC_SYNC_USER",
            operateType = AopOpOperateType.UPLOAD,
            businessKey = "#{#p0.userCode}",
            keyword = "#{(#p0.status==1?'正常':'禁用')+',手机:'+#p0.telPhone+',邮箱:'+#p0.email}"
    )
    public AjaxResult syncUser(PaaSUserRequest paaSUserRequest) {
        // The request is copied into a fresh VO through BeanUtils.copyObject, and the VO, not the
        // request, is what validation and the platform response then modify.
        UserCenterVO userCenterVO =  new UserCenterVO();
        BeanUtils.copyObject(paaSUserRequest,userCenterVO);
        return userCenter(userCenterVO);
    }

    /**
     * 批量同步用户信息
     *
     * @param paaSUserRequests 用户信息
     * @return ajax result.
     */
    @Override
    @AopOp(businessTypeCode = "UC_SYNC_USER",
            operateType = AopOpOperateType.PERSIST,
            businessKey = "#{'批量同步PaaS用户'}",
            keyword = "#{'批量同步用户信息, 共'+#p0.size()+'个用户'}"
    )
    public AjaxResult syncUser(List<PaaSUserRequest> paaSUserRequests) {
        // A null list fails here; an empty list returns total, success and failure all 0.
        int total = paaSUserRequests.size();
        // Atomic counters are used because the forEach lambda cannot reassign local variables;
        // totalCounter ends equal to total.
        AtomicInteger totalCounter = new AtomicInteger();
        AtomicInteger successCounter = new AtomicInteger();
        AtomicInteger failureCounter = new AtomicInteger();
        paaSUserRequests.forEach(paaSUserRequest -> {
            // Snapshots are taken before the call so the finish log shows running success and
            // failure counts, with only the branch taken advancing its count.
            int successCount = successCounter.get();
            int failureCount = failureCounter.get();
            int current = totalCounter.incrementAndGet();
            String userCode = paaSUserRequest.getUserCode();
            log.debug("Synchronizing PaaS User -> {}::[{}/{}]", userCode, current, total);
            // A failed result and a thrown exception both count as a failure, and neither stops
            // the loop.
            try {
                AjaxResult ajaxResult = syncUser(paaSUserRequest);
                log.debug("Synchronized PaaS User Successful -> {}::{} ", userCode, ajaxResult);
                if (ajaxResult.isOk()) {
                    successCount = successCounter.incrementAndGet();
                } else {
                    failureCount = failureCounter.incrementAndGet();
                }
            } catch (Exception e) {
                log.debug("Synchronized PaaS User Exception -> {}", userCode, e);
                failureCount = failureCounter.incrementAndGet();
            }
            log.debug("Synchronized PaaS User Finished -> {}::[{}/{}]", userCode, successCount, failureCount);
        });
        // Example: three requests where the second throws give total 3, success 2, failure 1.
        return ViewResult.success().data(Maps.of(
                "total", totalCounter.get(),
                "success", successCounter.get(),
                "failure", failureCounter.get()
        ));
    }
}
