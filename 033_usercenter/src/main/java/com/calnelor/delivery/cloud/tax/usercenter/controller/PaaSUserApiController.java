/*
 * Exposes two POST endpoints under /usercenter/paas that pass PaaS user requests to
 * IUserCenterService. The single-user endpoint calls the service on the request thread and returns
 * its result unchanged. The batch endpoint starts the service call on a background thread and
 * answers at once with a submission notice and the list size. Both endpoints need the same
 * authority, and both carry operation-log metadata that reads fields of the request argument.
 */
package com.calnelor.delivery.cloud.tax.usercenter.controller;

import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.usercenter.domain.PaaSUserRequest;
import com.calnelor.delivery.cloud.tax.usercenter.service.IUserCenterService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The bean is registered when the enabled property is missing or equal to "true"; any other value
 * leaves both endpoints unmapped.
 */
@Api(tags = {"用户中心控制器"})
@RestController
@RequestMapping("/usercenter/paas")
@ConditionalOnProperty(prefix = "delivery.cloud.usercenter.paas", name = "enabled", havingValue = "true", matchIfMissing = true)
public class PaaSUserApiController {

    private static final Logger log = LoggerFactory.getLogger(PaaSUserApiController.class);

    @Autowired
    private IUserCenterService iUserCenterService;

    // The AopOp expressions read the first parameter, so the log record is keyed by the request's
    // userCode and tagged with its status.
    @PostMapping("/syncUser")
    @ApiOperation("同步用户信息")
    @AopOp(businessTypeCode = "UC_SYNC_USER", operateType = AopOpOperateType.RECEIVE, businessKey = "#{#p0.userCode}",
            keyword = "#{#p0.status}")
    @PreAuthorize("hasAuthority('uc:paas:user:sync')")
    public AjaxResult syncUser(@RequestBody PaaSUserRequest paaSUserRequest) {
        // Validation and the error shape come from the service, because its AjaxResult is passed
        // back as is.
        return iUserCenterService.syncUser(paaSUserRequest);
    }

    // The log keyword calls size() on the list as well, so the log entry shows the same count as
    // the response.
    @PostMapping("/batchSyncUser")
    @ApiOperation("批量同步用户信息")
    @AopOp(businessTypeCode = "UC_SYNC_USER", operateType = AopOpOperateType.RECEIVE, businessKey = "#{'批量同步PaaS用户'}",
            keyword = "#{'批量同步用户信息, 共'+#p0.size()+'个用户'}")
    @PreAuthorize("hasAuthority('uc:paas:user:sync')")
    public AjaxResult batchSyncUser(@RequestBody List<PaaSUserRequest> paaSUserRequests) {
        // Runs on the common fork-join pool with the service result only logged, so the response
        // never reflects the sync outcome.
        CompletableFuture.supplyAsync(() -> iUserCenterService.syncUser(paaSUserRequests))
                .whenComplete((result, ex) -> {
                    // A thrown exception reaches only this log line, because the caller has
                    // already been answered.
                    if (ex != null) {
                        log.error("批量同步用户失败", ex);
                    } else {
                        log.info("批量同步用户结果: {}", result);
                    }
                });
        // The count is the number of submitted entries, not the number synced; for three requests
        // the message ends in "&3".
        return ViewResult.success("批量同步用户请求已提交&".concat(String.valueOf(paaSUserRequests.size())));
    }

}
