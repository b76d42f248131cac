/*
 * Exposes two paged, permission-guarded POST queries over stored seller invoices, one over invoice
 * headers and one over invoice detail lines. Each turns the JSON body of field filters into an
 * ExampleWrapper for its entity type. It then pages that wrapper through the matching MyBatis-Plus
 * service, taking paging from the query string through PageQueryStringHandler, and wraps the
 * result with ViewPage.of.
 */
package com.calnelor.delivery.cloud.tax.sale.invoice.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceDetailsEntity;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceMainEntity;
import com.calnelor.delivery.cloud.gen.seller.service.ISellerInvoiceDetailsService;
import com.calnelor.delivery.cloud.gen.seller.service.ISellerInvoiceMainService;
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
 * 销项发票查询
 */
@RestController
@RequestMapping("/seller/invoice")
public class SellerInvoiceController {
    @Autowired
    private ISellerInvoiceMainService iSellerInvoiceMainService;
    @Autowired
    private ISellerInvoiceDetailsService iSellerInvoiceDetailsService;

    /**
     * 销项发票列表
     * @param params
     * @param page
     * @return
     */
    @PostMapping("/list")
    @PreAuthorize("hasAuthority('seller:invoice:view')")
    @ApiOperation(value = "销项发票列表", notes = "seller:invoice:view")
    public PageResult<SellerInvoiceMainEntity> list(@RequestBody Map<String, String> params, @QueryString(handler = PageQueryStringHandler.class) Page<SellerInvoiceMainEntity> page) {

        // The body map supplies the filter conditions and the query-string page supplies the
        // paging. A body must be sent, because @RequestBody is required by default.
        return ViewPage.of(iSellerInvoiceMainService.page(page, new ExampleWrapper<SellerInvoiceMainEntity>(SellerInvoiceMainEntity.class,params)));
    }

    /**
     * 销项发票明细列表
     * @param params
     * @param page
     * @return
     */
    @PostMapping("/details")
    @PreAuthorize("hasAuthority('seller:invoice:details')")
    @ApiOperation(value = "销项发票明细列表", notes = "seller:invoice:details")
    public PageResult<SellerInvoiceDetailsEntity> details(@RequestBody Map<String, String> params, @QueryString(handler = PageQueryStringHandler.class) Page<SellerInvoiceDetailsEntity> page) {
        // Follows the same flow as list, but over detail lines and behind the separate
        // seller:invoice:details authority, so a caller can be allowed headers without lines.
        return ViewPage.of(iSellerInvoiceDetailsService.page(page, new ExampleWrapper<SellerInvoiceDetailsEntity>(SellerInvoiceDetailsEntity.class,params)));
    }
}
