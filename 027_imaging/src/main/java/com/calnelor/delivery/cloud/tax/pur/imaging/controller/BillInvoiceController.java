/*
 * Serves paged POST listings of bill invoice headers and their detail rows. Each endpoint takes an
 * optional JSON map of filters and builds an ExampleWrapper over the matching entity class. It
 * reads paging from the query string, lets the service page the table and wraps the result with
 * ViewPage.of. No state is kept between calls beyond the two injected services.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInvoiceDetails;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInvoiceMain;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillInvoiceDetailsService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillInvoiceMainService;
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

/**
 * With havingValue "false" and no matchIfMissing, the bean exists only when the property is
 * explicitly set to false; when the property is absent, this controller is not registered.
 */
@RestController
@ApiOperation("单据发票")
@RequestMapping(value = "/imaging/bill/invoice")
// The old (Bill) and the new (Ticket) version map the same routes here; one of the two is built.
@ConditionalOnProperty(prefix = "delivery.cloud.imaging.ticket", name = "enabled", havingValue = "false")
public class BillInvoiceController {

    @Autowired
    private IBillInvoiceMainService iBillInvoiceMainService;
    @Autowired
    private IBillInvoiceDetailsService iBillInvoiceDetailsService;

    /**
     * The body may be omitted, so params can be null; page number and size come from the query
     * string through PageQueryStringHandler, not from the body.
     */
    @ApiOperation("单据发票列表查询(分页)")
    @PostMapping(value = "/list")
    @PreAuthorize("hasAuthority('imaging:bill:invoice:list')")
    public PageResult<BillInvoiceMain> list(@RequestBody(required = false) Map<String, String> params, @QueryString(handler = PageQueryStringHandler.class) Page<BillInvoiceMain> page) {
        return ViewPage.of(iBillInvoiceMainService.page(page,new ExampleWrapper(BillInvoiceMain.class, params)));
    }

    /**
     * Follows the same flow as list but queries the details service under a separate authority, so
     * a caller may hold one permission without the other.
     */
    @ApiOperation("单据发票明细列表查询(分页)")
    @PostMapping(value = "/details/list")
    @PreAuthorize("hasAuthority('imaging:bill:invoice:details:list')")
    public PageResult<BillInvoiceDetails> detailsList(@RequestBody(required = false) Map<String, String> params, @QueryString(handler = PageQueryStringHandler.class) Page<BillInvoiceDetails> page) {
        return ViewPage.of(iBillInvoiceDetailsService.page(page,new ExampleWrapper(BillInvoiceDetails.class, params)));
    }
}
