/*
 * Serves the user-info list and add endpoints. The list endpoint turns an optional map of filters
 * into an ExampleWrapper over UserCenterInfo. It pages that query using the page parsed from the
 * query string by PageQueryStringHandler and returns rows newest ID first. The add endpoint hands
 * the posted UserCenterVo to IUserCenterInfoService.userCenter, logs the result and converts it.
 * userCenter syncs the user with the remote user center and stores a local record.
 */
package com.calnelor.delivery.cloud.tax.usercenter.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Maps;
import com.calnelor.apollo.utils.JacksonUtil;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.tax.api.common.ApiResult;
import com.calnelor.delivery.cloud.tax.usercenter.entity.UserCenterInfo;
import com.calnelor.delivery.cloud.tax.usercenter.service.IUserCenterInfoService;
import com.calnelor.delivery.cloud.tax.usercenter.vo.UserCenterVo;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户信息
 */
@RestController
@RequestMapping("/usercenter/user")
@ConditionalOnProperty(prefix = "delivery.cloud.usercenter.user", name = "enabled", havingValue = "true", matchIfMissing = true)
public class UserCenterController {
    /**
     * Logger used only by the add endpoint to record the service result.
     */
    private final static Logger log = LoggerFactory.getLogger(UserCenterController.class);

    @Autowired
    private IUserCenterInfoService iUserCenterInfoService;

    /**
     * 用户信息列表
     */
    @PostMapping("/list")
    public PageResult<UserCenterInfo> list(@RequestBody(required = false) Map<String, String> params,
                                           @QueryString(handler = PageQueryStringHandler.class) Page<UserCenterInfo> page) {
        // A missing body becomes an empty map, so the wrapper is never built from null.
        if (params == null) {
            params = Maps.newHashMap();
        }

        //分页数据
        IPage<UserCenterInfo> iPage = iUserCenterInfoService.page(
                page,
                new ExampleWrapper<>(UserCenterInfo.class, params)
                        .orderByDesc("ID")
        );

        // Wraps the MyBatis-Plus page, its records and paging counts, into the PageResult returned
        // to the client.
        return ViewPage.of(iPage);

    }

    /**
     * 新增用户
     */
    @ApiOperation("新增用户信息")
    @PostMapping("/add")
    public GlobalResult add(@RequestBody UserCenterVo userCenterVo) {
        // Returned only when the body is null; otherwise the service result decides the response.
        ViewResult viewResult = ViewResult.failed();
        if (userCenterVo == null) {
            return viewResult;
        }

        // Whether the remote side adds or updates the user depends on the account id carried in
        // the VO: blank means add, otherwise update.
        JsonResult jsonResult = iUserCenterInfoService.userCenter(userCenterVo);
        log.info("jsonResult={}", JacksonUtil.getInstance().toJson(jsonResult));

        return ApiResult.toViewResult(jsonResult);
    }

}
