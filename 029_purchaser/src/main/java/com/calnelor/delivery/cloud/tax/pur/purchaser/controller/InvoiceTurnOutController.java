/*
 * Provides REST endpoints for invoice turn-out records: a paged listing filtered by the request
 * body, and an upload that hands one record to the service. Both endpoints check an authority, and
 * the controller is active unless the turn-out enabled property is set to a value other than true.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.tax.pur.api.entity.InvoiceTurnOut;
import com.calnelor.delivery.cloud.tax.pur.api.service.IInvoiceTurnOutService;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/purchaser/turnOut")
@ConditionalOnProperty(prefix = "delivery.cloud.purchaser.turn-out", name = "enabled", havingValue = "true" , matchIfMissing = true)
public class InvoiceTurnOutController {

    @Autowired
    private IInvoiceTurnOutService invoiceTurnOutService;

    @PostMapping(value ="/list")
    @ApiOperation(value="查询进转出列表")
    @PreAuthorize("hasAuthority('purchaser:turn:out:view')")
    public PageResult<InvoiceTurnOut> list(@RequestBody Map<String, String> params, @QueryString(handler = PageQueryStringHandler.class) Page<InvoiceTurnOut> page) {
        // Page settings come from the query string, and the body map is turned into filters by
        // ExampleWrapper; ViewPage.of wraps the page returned by the service.
        return ViewPage.of(invoiceTurnOutService.page(page, new ExampleWrapper<>(InvoiceTurnOut.class, params)));
    }

    @PostMapping(value ="/upload")
    @ApiOperation(value="上传进转出")
    @PreAuthorize("hasAuthority('purchaser:turn:out:upload')")
    public ViewResult uploadInvoiceTurnOut(@RequestBody InvoiceTurnOut invoiceTurnOut) {
        // There is no null check here, unlike the status update; the service's ViewResult is
        // returned as is.
        return invoiceTurnOutService.uploadInvoiceTurnOut(invoiceTurnOut);
    }

}
