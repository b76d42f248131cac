/*
 * Serves one paged POST listing of bill sale-list rows. Filters from an optional JSON body become
 * an ExampleWrapper, paging comes from the query string, and the service result is wrapped by
 * ViewPage.of.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillSaleList;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillSaleListService;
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
 * No property condition is attached, unlike the invoice controller, so this controller is
 * registered whatever delivery.cloud.imaging.ticket.enabled is set to.
 */
@RestController
@ApiOperation("销货清单")
@RequestMapping(value = "/imaging/bill/salelist")
public class BillSaleListController {

    @Autowired
    private IBillSaleListService iBillSaleListService;

    /**
     * Requests without the imaging:bill:salelist:list authority are refused before the service
     * runs; a missing body leaves params null.
     */
    @ApiOperation("单据销货清单列表查询(分页)")
    @PostMapping(value = "/list")
    @PreAuthorize("hasAuthority('imaging:bill:salelist:list')")
    public PageResult<BillSaleList> list(@RequestBody(required = false) Map<String, String> params, @QueryString(handler = PageQueryStringHandler.class) Page<BillSaleList> page) {
        return ViewPage.of(iBillSaleListService.page(page,new ExampleWrapper(BillSaleList.class, params)));
    }
}
