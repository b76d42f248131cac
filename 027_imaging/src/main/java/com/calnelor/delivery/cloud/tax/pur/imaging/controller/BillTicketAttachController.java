/*
 * Serves one paged POST listing of bill attachment records, using the same filter map,
 * query-string paging and ViewPage wrapping as the other bill list controllers.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillTicketAttach;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillTicketAttachService;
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
 * Carries no property condition, so the /imaging/bill/attach route is registered regardless of the
 * delivery.cloud.imaging.ticket.enabled setting.
 */
@RestController
@ApiOperation("单据附件")
@RequestMapping(value = "/imaging/bill/attach")
public class BillTicketAttachController {

    @Autowired
    private IBillTicketAttachService iBillTicketAttachService;

    /**
     * Guarded by imaging:bill:list rather than an attach-specific authority, so any role holding
     * that authority can read attachment records.
     */
    @ApiOperation("单据附件列表查询(分页)")
    @PostMapping(value = "/list")
    @PreAuthorize("hasAuthority('imaging:bill:list')")
    public PageResult<BillTicketAttach> list(@RequestBody(required = false) Map<String, String> params, @QueryString(handler = PageQueryStringHandler.class) Page<BillTicketAttach> page) {
        // The MyBatis-Plus page passed in is filled with records and a total by the service, then
        // converted by ViewPage.of into the PageResult returned to the caller.
        return ViewPage.of(iBillTicketAttachService.page(page,new ExampleWrapper(BillTicketAttach.class, params)));
    }


}
