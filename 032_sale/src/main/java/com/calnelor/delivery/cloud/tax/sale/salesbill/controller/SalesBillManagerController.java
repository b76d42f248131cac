/*
 * Provides sales-bill management endpoints under /seller/salesbill, each guarded by its own
 * salesbill authority: a paged listing, a re-push to the platform, a feedback write-back re-push
 * and an abandon request. Re-push and write-back go through the local sales-bill main service.
 * Abandon calls the remote XSellerSalesBillService and adapts its ApiResult. The three mutating
 * endpoints require a non-blank sales bill number and otherwise return VALIDATE_REQUIRED without
 * calling any service.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.core.remote.XSellerSalesBillService;
import com.calnelor.core.remote.domain.salesbill.SalesBillV4Abandon;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.tax.api.common.ApiResult;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerSalesBillMain;
import com.calnelor.delivery.cloud.tax.sale.salesbill.service.ISellerSalesBillMainService;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/seller/salesbill")
public class SalesBillManagerController {
    @Autowired
    private XSellerSalesBillService xSellerSalesBillService;
    @Autowired
    private ISellerSalesBillMainService iSellerSalesBillMainService;

    /**
     * 查询业务单列表
     */
    @PostMapping("/list")
    @PreAuthorize("hasAuthority('salesbill:list')")
    @ApiOperation(value = "查询业务单列表", notes = "salesbill:list")
    public PageResult<SellerSalesBillMain> list(@RequestBody Map<String, String> params, @QueryString(handler = PageQueryStringHandler.class) Page<SellerSalesBillMain> page) {
        // Page number and size come from the query string through PageQueryStringHandler, while
        // ExampleWrapper turns the body map into filter conditions, so paging and filters travel
        // separately.
        IPage<SellerSalesBillMain> iPage = iSellerSalesBillMainService.page(page, new ExampleWrapper<>(SellerSalesBillMain.class, params));
        List<SellerSalesBillMain> records = iPage.getRecords();
        // The total is the count across all pages from the page query, not the size of records, so
        // a client can work out the number of pages.
        return new PageResult<>(iPage.getTotal(), records);
    }

    /**
     * 重推业务单至平台
     */
    @PostMapping("/xpush")
    @PreAuthorize("hasAuthority('salesbill:xpush')")
    @ApiOperation(value = "重推业务单至平台", notes = "salesbill:xpush")
    public GlobalResult xpush(@RequestBody SellerSalesBillMain sellerSalesBillMain) {
        // A null body, or a bill number that is null, empty or whitespace only, falls through to
        // VALIDATE_REQUIRED, because isBlank covers all three cases.
        if (sellerSalesBillMain != null && !StringUtils.isBlank(sellerSalesBillMain.getSalesbillNo())) {
            // Only the bill number is passed, so any other fields in the body have no effect on
            // the re-push.
            return iSellerSalesBillMainService.repushSalesBillPushV4(sellerSalesBillMain.getSalesbillNo());
        }
        return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
    }

    /**
     * 业务单反馈回写重推
     */
    @PostMapping("/bpush")
    @PreAuthorize("hasAuthority('salesbill:bpush')")
    @ApiOperation(value = "业务单反馈回写重推", notes = "salesbill:bpush")
    public GlobalResult bpush(@RequestBody SellerSalesBillMain sellerSalesBillMain) {
        if (sellerSalesBillMain != null && !StringUtils.isBlank(sellerSalesBillMain.getSalesbillNo())) {
            // Unlike xpush, the whole body object is forwarded, so the service sees every other
            // field the client sent.
            return iSellerSalesBillMainService.bpush(sellerSalesBillMain);
        }
        return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
    }

    /**
     * 业务单作废
     */
    @PostMapping("/abandon")
    @PreAuthorize("hasAuthority('salesbill:abandon')")
    @ApiOperation(value = "业务单作废", notes = "salesbill:abandon")
    public GlobalResult abandon(@RequestBody SalesBillV4Abandon salesBillV4Abandon) {
        if (salesBillV4Abandon != null && !StringUtils.isBlank(salesBillV4Abandon.getSalesbillNo())) {
            // toViewResult adapts the remote call's ApiResult into the GlobalResult shape that
            // this controller returns.
            return ApiResult.toViewResult(xSellerSalesBillService.salesBillAbandon(salesBillV4Abandon));
        }
        return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
    }

}
