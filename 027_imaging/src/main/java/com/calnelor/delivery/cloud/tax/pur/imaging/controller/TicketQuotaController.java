/*
 * Serves one paged list query over TicketQuotaEntity rows at POST /imaging/bill/quota/list.
 * Optional body filters and query-string paging are passed to the injected service, and its page
 * is wrapped for the response.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketQuotaEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketQuotaService;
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
 * 定额发票 前端控制器
 * </p>
 *
*/
@RestController
@ApiOperation(value = "定额发票")
@RequestMapping("/imaging/bill/quota")
public class TicketQuotaController {

    /**
     * Injected service that runs the paged query; the controller holds no other state.
     */
    @Autowired
    private ITicketQuotaService iTicketQuotaService;

    /**
     * 定额发票列表查询(分页)
     */
    @PostMapping("/list")
    @ApiOperation(value = "定额发票列表查询(分页)")
    @PreAuthorize("hasAuthority('imaging:quota:list')")
    public PageResult<TicketQuotaEntity> list(
            @RequestBody(required = false) Map<String, String> params,
            @QueryString(handler = PageQueryStringHandler.class) Page<TicketQuotaEntity> page
    ) {
        // Runs only for callers with the imaging:quota:list authority. A request without a body
        // leaves params null when it reaches ExampleWrapper. The page object bound by
        // PageQueryStringHandler is filled by the service and converted by ViewPage.of into the
        // PageResult sent back.
        return ViewPage.of(
                iTicketQuotaService.page(
                        page, new ExampleWrapper<>(TicketQuotaEntity.class, params)
                )
        );
    }

}
