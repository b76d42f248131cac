/*
 * Exposes POST endpoints under /operation/ for paging, executing and deleting operation records,
 * each gated by a Spring Security authority check. Paging and deletion by ID go straight to the
 * generic IAopOperateRecordService. Execution is handed to AopOpActuator, and deletion by example
 * goes to AuxiliaryAopOperateRecordService. The controller keeps no state beyond its injected
 * services, and every response it returns is built by those services or by ViewPage and
 * ViewResult.
 */
package com.calnelor.delivery.cloud.auxiliary.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.auxiliary.domain.AopOperateRecord;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpActuator;
import com.calnelor.delivery.cloud.auxiliary.service.AuxiliaryAopOperateRecordService;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.gen.commons.entity.AopOperateRecordEntity;
import com.calnelor.delivery.cloud.gen.commons.service.IAopOperateRecordService;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Collection;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 操作记录
 */
@RestController
@RequestMapping("/operation/")
@Api(tags = "操作记录控制器")
public class AopOperateRecordController {

    /**
     * Runs a submitted operation record; its AjaxResult is returned to the caller unchanged.
     */
    @Autowired
    private AopOpActuator aopOpActuator;
    /**
     * Generic service backing both the paged query and deletion by ID.
     */
    @Autowired
    private IAopOperateRecordService iAopOperateRecordService;
    /**
     * Holds the deletion logic that combines ID, service, event and keyword fields.
     */
    @Autowired
    private AuxiliaryAopOperateRecordService auxiliaryAopOperateRecordService;

    /**
     * 分页查询操作记录
     */
    @PostMapping(value = "/pageList")
    @ApiOperation("分页查询操作记录")
    @PreAuthorize("hasAuthority('business:operation:list')")
    public PageResult<AopOperateRecordEntity> pageList(
            @RequestBody Map<String, String> params,
            @QueryString(handler = PageQueryStringHandler.class) Page<AopOperateRecordEntity> page
    ) {
        // PageQueryStringHandler fills the page number and size from the query string.
        // ExampleWrapper builds conditions on AopOperateRecordEntity from the JSON body map, and
        // ViewPage.of converts the resulting page into a PageResult.
        return ViewPage.of(iAopOperateRecordService.page(page, new ExampleWrapper<>(AopOperateRecordEntity.class, params)));
    }

    /**
     * 执行操作记录
     */
    @PostMapping(value = "/executeOperate")
    @ApiOperation("执行操作记录")
    @PreAuthorize("hasAuthority('business:operation:exec')")
    public AjaxResult executeOperate(@RequestBody AopOperateRecord aopOperateRecord){
        // All execution behaviour and its result reporting live in AopOpActuator; this method adds
        // only the exec authority check.
        return aopOpActuator.executeOperate(aopOperateRecord);
    }

    /**
     * 通过ID集合删除操作记录
     */
    @PostMapping(value = "/removeByIds")
    @ApiOperation(value = "通过ID集合删除操作记录")
    @PreAuthorize("hasAuthority('business:operation:remove')")
    public AjaxResult removeByIds(@RequestBody Collection<String> idList) {
        // IDs arrive as a JSON array of strings, and ViewResult.of turns the boolean from
        // removeByIds into the response.
        return ViewResult.of(iAopOperateRecordService.removeByIds(idList));
    }

    /**
     * 通过ID/服务/事件/关键字的组合删除(ID优先)
     */
    @PostMapping(value = "/removeByExample")
    @ApiOperation(value = "通过ID/服务/事件/关键字的组合删除(ID优先)")
    @PreAuthorize("hasAuthority('business:operation:remove')")
    public AjaxResult removeByExample(@RequestBody AopOperateRecord aopOperateRecordVO) {
        // Unlike removeByIds, the matching rule is decided in the auxiliary service, which also
        // builds the AjaxResult returned here.
        return auxiliaryAopOperateRecordService.removeByExample(aopOperateRecordVO);
    }

}
