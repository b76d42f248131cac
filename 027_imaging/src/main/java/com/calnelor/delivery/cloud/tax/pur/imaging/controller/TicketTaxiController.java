/*
 * Serves one paged list query over TicketTaxiEntity rows at POST /imaging/bill/taxi/list. Optional
 * body filters and query-string paging go to the injected service, and its page is wrapped for the
 * response.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketTaxiEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketTaxiService;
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
 * 出租车票 前端控制器
 * </p>
 *
*/
@RestController
@ApiOperation(value = "出租车票")
@RequestMapping("/imaging/bill/taxi")
public class TicketTaxiController {

    /**
     * Injected service that runs the paged query; the controller holds no other state.
     */
    @Autowired
    private ITicketTaxiService iTicketTaxiService;

    /**
     * 出租车票列表查询(分页)
     */
    @PostMapping("/list")
    @ApiOperation(value = "出租车票列表查询(分页)")
    @PreAuthorize("hasAuthority('imaging:taxi:list')")
    public PageResult<TicketTaxiEntity> list(
            @RequestBody(required = false) Map<String, String> params,
            @QueryString(handler = PageQueryStringHandler.class) Page<TicketTaxiEntity> page
    ) {
        // Guarded by the imaging:taxi:list authority. The body is not required, so params may be
        // null when passed with the entity class to ExampleWrapper. The Page built from the query
        // string is filled by the service, and ViewPage.of converts it to the returned PageResult.
        return ViewPage.of(
                iTicketTaxiService.page(
                        page, new ExampleWrapper<>(TicketTaxiEntity.class, params)
                )
        );
    }

}
