/*
 * Serves one paged list query over TicketUsedCarEntity rows at POST /imaging/bill/usedcar/list.
 * Optional body filters and query-string paging go to the injected service, and its page is
 * wrapped for the response.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketUsedCarEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketUsedCarService;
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
 * 二手车销售统一发票 前端控制器
 * </p>
 *
*/
@RestController
@ApiOperation(value = "二手车销售统一发票")
@RequestMapping("/imaging/bill/usedcar")
public class TicketUsedCarController {

    /**
     * Injected service that runs the paged query; the controller holds no other state.
     */
    @Autowired
    private ITicketUsedCarService iTicketUsedCarService;

    /**
     * 二手车销售统一发票列表查询(分页)
     */
    @PostMapping("/list")
    @ApiOperation(value = "二手车销售统一发票列表查询(分页)")
    @PreAuthorize("hasAuthority('imaging:usedcar:list')")
    public PageResult<TicketUsedCarEntity> list(
            @RequestBody(required = false) Map<String, String> params,
            @QueryString(handler = PageQueryStringHandler.class) Page<TicketUsedCarEntity> page
    ) {
        // Guarded by the imaging:usedcar:list authority. Without a body, params is null when
        // passed with the entity class to ExampleWrapper. The service fills the Page bound from
        // the query string, and ViewPage.of turns it into the returned PageResult.
        return ViewPage.of(
                iTicketUsedCarService.page(
                        page, new ExampleWrapper<>(TicketUsedCarEntity.class, params)
                )
        );
    }

}
