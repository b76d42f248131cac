/*
 * Serves one paged list query over TicketPlaneEntity rows at POST /imaging/bill/plane/list.
 * Filters come from the JSON body and paging from the query string. Both go to the injected
 * service, and its filled page is wrapped for the response.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketPlaneEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketPlaneService;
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
 * 行程单(飞机票)表 前端控制器
 * </p>
 *
*/
@RestController
@ApiOperation(value = "行程单(飞机票)")
@RequestMapping("/imaging/bill/plane")
public class TicketPlaneController {

    /**
     * Injected service that runs the paged query; the controller keeps no other state.
     */
    @Autowired
    private ITicketPlaneService iTicketPlaneService;

    /**
     * 行程单(飞机票)列表查询(分页)
     */
    @PostMapping("/list")
    @ApiOperation(value = "行程单(飞机票)列表查询(分页)")
    @PreAuthorize("hasAuthority('imaging:plane:list')")
    public PageResult<TicketPlaneEntity> list(
            @RequestBody(required = false) Map<String, String> params,
            @QueryString(handler = PageQueryStringHandler.class) Page<TicketPlaneEntity> page
    ) {
        // Spring Security checks the imaging:plane:list authority before this runs. The body is
        // optional, so params is null when none is sent; it goes with the entity class to
        // ExampleWrapper to form the query condition, and ViewPage.of turns the filled Page into
        // the returned PageResult.
        return ViewPage.of(
                iTicketPlaneService.page(
                        page, new ExampleWrapper<>(TicketPlaneEntity.class, params)
                )
        );
    }

}
