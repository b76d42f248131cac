package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillReceiveMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillStatus;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillTodo;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInfo;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInvoiceMain;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillPage;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillInfoService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillPageService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillTicketService;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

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
 * Covers bill to-do intake, status sync, invoice-to-bill lookups, manual message handling and
 * paged listing. All business rules live in the services.
 */
@RestController
@ApiOperation("单据信息")
@RequestMapping(value = "/imaging/bill")
// The old (Bill) and the new (Ticket) version map the same routes here; one of the two is built.
@ConditionalOnProperty(prefix = "delivery.cloud.imaging.ticket", name = "enabled", havingValue = "false")
public class ImagingBillController {

    @Autowired
    private IBillInfoService iBillInfoService;
    @Autowired
    private IBillPageService iBillPageService;
    @Autowired
    private IBillTicketService iImagingBillTicketService;

    @ApiOperation("上传报销单待办")
    @PostMapping(value = "/pushBillTodo")
    @PreAuthorize("hasAuthority('imaging:bill:todo:upload')")
    public GlobalResult pushBillTodo(@RequestBody ImagingBillTodo imagingBillTodo) {
        return iBillInfoService.pushBillTodo(imagingBillTodo);
    }

    @ApiOperation("同步报销单状态")
    @PostMapping(value = "/pushBillStatus")
    @PreAuthorize("hasAuthority('imaging:bill:stauts:update')")
    public GlobalResult pushBillStatus(@RequestBody ImagingBillStatus imagingBillStatus) {
        return iBillInfoService.pushBillStatus(imagingBillStatus);

    }

    @ApiOperation("通过发票号码代码查询审核完成的关联单据")
    @PostMapping(value = "/findByInvoiceCodeAndInvoiceNo")
    @PreAuthorize("hasAuthority('imaging:bill:query')")
    public List<BillInfo> findByInvoiceCodeAndInvoiceNo( @RequestBody BillInvoiceMain billInvoiceMain){
        return iBillInfoService.findByInvoiceCodeAndInvoiceNo(billInvoiceMain);
    }
    @ApiOperation("通过发票号码代码查询所有的关联单据")
    @PostMapping(value = "/findAllByInvoiceCodeAndInvoiceNo")
    @PreAuthorize("hasAuthority('imaging:bill:query')")
    public List<BillInfo> findAllByInvoiceCodeAndInvoiceNo( @RequestBody BillInvoiceMain billInvoiceMain){
        return iBillInfoService.findAllByInvoiceCodeAndInvoiceNo(billInvoiceMain);
    }


    @ApiOperation("手工处理单证消息")
    @PostMapping(value = "/handleBillTicketReceiveMsg")
    @PreAuthorize("hasAuthority('imaging:bill:repush')")
    public ViewResult<String> handleBillTicketReceiveMsg(@RequestBody ImagingBillReceiveMsg billTicketReceiveMsg){
        return iImagingBillTicketService.handleBillTicketReceiveMsg(billTicketReceiveMsg);
    }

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
        return   iBillPageService.findByBillCode(billPage.getBillCode());
    }

}
