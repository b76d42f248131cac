/*
 * Exposes POST endpoints under /optKeyTrace/ for paging and deleting operation-key trace records,
 * each gated by a Spring Security authority. Paging and deletion by ID call IOptKeyTraceService
 * directly. Deletion by an ID, operation code and keyword example is delegated to
 * AuxiliaryOptKeyTraceService, which builds its own AjaxResult.
 */
package com.calnelor.delivery.cloud.auxiliary.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.auxiliary.domain.OptKeyTraceExample;
import com.calnelor.delivery.cloud.auxiliary.service.AuxiliaryOptKeyTraceService;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.gen.commons.entity.OptKeyTraceEntity;
import com.calnelor.delivery.cloud.gen.commons.service.IOptKeyTraceService;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 操作键跟踪表
 */
@RestController
@RequestMapping("/optKeyTrace/")
@Api(tags = "操作键跟踪表")
public class OptKeyTraceController {

    private static final Logger log = LoggerFactory.getLogger(OptKeyTraceController.class);

    /**
     * Generic service used for the paged query and deletion by ID.
     */
    @Autowired
    private IOptKeyTraceService iOptKeyTraceService;
    /**
     * Performs deletion driven by an OptKeyTraceExample.
     */
    @Autowired
    private AuxiliaryOptKeyTraceService auxiliaryOptKeyTraceService;

    /**
     * 分页查询操作键跟踪表
     */
    @PostMapping(value = "/pageList")
    @ApiOperation("分页查询操作键跟踪表")
    @PreAuthorize("hasAuthority('optkey:trace:list')")
    public PageResult<OptKeyTraceEntity> pageList(
            @RequestBody Map<String, String> params,
            @QueryString(handler = PageQueryStringHandler.class) Page<OptKeyTraceEntity> page
    ) {
        // PageQueryStringHandler reads the paging values from the query string. ExampleWrapper
        // maps the body's key-value pairs to conditions on OptKeyTraceEntity, and ViewPage.of
        // shapes the page into a PageResult.
        return ViewPage.of(iOptKeyTraceService.page(page, new ExampleWrapper<>(OptKeyTraceEntity.class, params)));
    }

    /**
     * 通过ID集合删除记录
     */
    @PostMapping(value = "/removeByIds")
    @ApiOperation(value = "通过ID集合删除记录")
    @PreAuthorize("hasAuthority('optkey:trace:remove')")
    public AjaxResult removeByIds(@RequestBody Collection<String> idList) {
        // ViewResult.of converts the boolean returned by removeByIds into the response body.
        return ViewResult.of(iOptKeyTraceService.removeByIds(idList));
    }

    /**
     * 通过ID/操作码/关键字的组合删除(ID优先)
     */
    @PostMapping(value = "/removeByExample")
    @ApiOperation(value = "通过ID/操作码/关键字的组合删除(ID优先)")
    @PreAuthorize("hasAuthority('optkey:trace:remove')")
    public AjaxResult removeByExample(@RequestBody OptKeyTraceExample optKeyTraceExample) {
        // The example type here is OptKeyTraceExample, not the entity, and both the choice of rows
        // and the response come from the auxiliary service.
        return auxiliaryOptKeyTraceService.removeByExample(optKeyTraceExample);
    }

}
