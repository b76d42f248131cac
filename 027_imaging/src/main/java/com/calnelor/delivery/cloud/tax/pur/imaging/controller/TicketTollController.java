/*
 * Serves one paged list query over TicketTollEntity rows at POST /imaging/bill/toll/list. Optional
 * body filters and query-string paging go to the injected service, and its page is wrapped for the
 * response.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketTollEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketTollService;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 过路费 前端控制器
 * </p>
 *
*/
@RestController
@ApiOperation(value = "过路费")
@RequestMapping("/imaging/bill/toll")
public class TicketTollController {

    /**
     * Injected service that runs the paged query; the controller holds no other state.
     */
    @Autowired
    private ITicketTollService iTicketTollService;

    /**
     * 过路费列表查询(分页)
     */
    @PostMapping("/list")
    @ApiOperation(value = "过路费列表查询(分页)")
    @PreAuthorize("hasAuthority('imaging:toll:list')")
    public PageResult<TicketTollEntity> list(
            @RequestBody(required = false) Map<String, String> params,
            @QueryString(handler = PageQueryStringHandler.class) Page<TicketTollEntity> page
    ) {
        // Guarded by the imaging:toll:list authority. With no body sent, params is null when
        // ExampleWrapper receives it alongside the entity class. The service fills the Page bound
        // from the query string, and ViewPage.of turns it into the returned PageResult.
        return ViewPage.of(
                iTicketTollService.page(
                        page, new ExampleWrapper<>(TicketTollEntity.class, params)
                )
        );
    }

}
