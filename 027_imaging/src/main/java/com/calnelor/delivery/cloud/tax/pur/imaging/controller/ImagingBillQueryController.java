/*
 * Serves the invoice-to-bill lookups, the paged bill list and the bill page lookup under
 * /imaging/bill, each behind an authority check and each delegating to IBillInfoService or
 * IBillPageService. The controller is registered only when delivery.cloud.imaging.ticket.enabled
 * is false. TicketBillMainQueryController maps the same paths when that property is true or unset,
 * so the two are never registered together.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInfo;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInvoiceMain;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillPage;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillInfoService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillPageService;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The invoice-to-bill lookups and paged listing of the old (Bill) version, moved out of
 * ImagingBillController: the new (Ticket) version maps the same routes (TicketBillMainQueryController),
 * and one of the two is built.
 */
@RestController
@ApiOperation("单据信息")
@RequestMapping(value = "/imaging/bill")
@ConditionalOnProperty(prefix = "delivery.cloud.imaging.ticket", name = "enabled", havingValue = "false")
public class ImagingBillQueryController {

    @Autowired
    private IBillInfoService iBillInfoService;
    @Autowired
    private IBillPageService iBillPageService;

    /**
     * Per the endpoint description, the service returns only linked bills whose review is
     * complete.
     */
    @ApiOperation("通过发票号码代码查询审核完成的关联单据")
    @PostMapping(value = "/findByInvoiceCodeAndInvoiceNo")
    @PreAuthorize("hasAuthority('imaging:bill:query')")
    public List<BillInfo> findByInvoiceCodeAndInvoiceNo( @RequestBody BillInvoiceMain billInvoiceMain){
        return iBillInfoService.findByInvoiceCodeAndInvoiceNo(billInvoiceMain);
    }
    /**
     * Differs from the endpoint above only in the service method, which returns every linked bill,
     * reviewed or not.
     */
    @ApiOperation("通过发票号码代码查询所有的关联单据")
    @PostMapping(value = "/findAllByInvoiceCodeAndInvoiceNo")
    @PreAuthorize("hasAuthority('imaging:bill:query')")
    public List<BillInfo> findAllByInvoiceCodeAndInvoiceNo( @RequestBody BillInvoiceMain billInvoiceMain){
        return iBillInfoService.findAllByInvoiceCodeAndInvoiceNo(billInvoiceMain);
    }

    /**
     * The body is optional: without one, params is null and is handed to ExampleWrapper as it is.
     * Page number and size come from the query string through PageQueryStringHandler, not from the
     * body.
     */
    @ApiOperation("单据信息列表查询(分页)")
    @PostMapping(value = "/list")
    @PreAuthorize("hasAuthority('imaging:bill:list')")
    public PageResult<BillInfo> list(@RequestBody(required = false) Map<String, String> params, @QueryString(handler = PageQueryStringHandler.class) Page<BillInfo> page) {
        // Orders by id descending, so the highest ids come first. The raw Wrapper cast hands the
        // ordered ExampleWrapper to page without generic type checks.
        return ViewPage.of(iBillInfoService.page(page,(Wrapper) new ExampleWrapper(BillInfo.class, params).orderByDesc("id")));
    }

    @ApiOperation("单据下发的分页数据")
    @PostMapping(value = "/getBillPageList")
    @PreAuthorize("hasAuthority('imaging:bill:page:list')")
    public List<BillPage> getBillPageByBillId(@RequestBody(required = false) BillPage billPage) {
        // A request without a body gets an empty list instead of a service call with a null bill
        // code. Of the body, only billCode is read.
        if (billPage == null) {
            return Collections.emptyList();
        }
        return   iBillPageService.findByBillCode(billPage.getBillCode());
    }

}
