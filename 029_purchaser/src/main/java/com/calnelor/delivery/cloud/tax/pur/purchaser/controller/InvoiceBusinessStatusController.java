/*
 * Exposes REST endpoints for invoice business status records: a paged, filtered listing and an
 * update that forwards one status record to the service. Each endpoint is guarded by its own
 * authority, and the whole controller is registered unless the business-status enabled property is
 * set to something other than true.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.tax.pur.purchaser.entity.InvoiceBusinessStatus;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.IInvoiceBusinessStatusService;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/purchaser/invoice/bizstatus")
@ConditionalOnProperty(prefix = "delivery.cloud.purchaser.business-status", name = "enabled", havingValue = "true" , matchIfMissing = true)
public class InvoiceBusinessStatusController {
    private static final Logger log = LoggerFactory.getLogger(InvoiceBusinessStatusController.class);

    @Autowired
    private IInvoiceBusinessStatusService invoiceBusinessStatusService;

    @PostMapping(value ="/list")
    @ApiOperation(value="查询业务状态变更列表")
    @PreAuthorize("hasAuthority('purchaser:business:status:view')")
    public PageResult<InvoiceBusinessStatus> list(@RequestBody Map<String, String> params, @QueryString(handler = PageQueryStringHandler.class) Page<InvoiceBusinessStatus> page) {
        // Page settings come from the query string through PageQueryStringHandler, and the JSON
        // body map supplies the filters; ExampleWrapper turns that map into the query condition
        // for the service's page call, and ViewPage.of wraps the result.
        return ViewPage.of(invoiceBusinessStatusService.page(page, new ExampleWrapper<>(InvoiceBusinessStatus.class, params)));
    }

    @PostMapping ("/update")
    @ApiOperation(value="更新发票业务状态")
    @PreAuthorize("hasAuthority('purchaser:bizstatus:update')")
    public GlobalResult updateBizStatus(@RequestBody InvoiceBusinessStatus invoiceBusinessStatus){
        // A null body gets a failed result and a warning log rather than reaching the service.
        if (Objects.isNull(invoiceBusinessStatus)){
            log.warn("更新发票业务状态参数不能为空");
            return ViewResult.failed("更新发票业务状态参数不能为空");
        }
        // The service's result, success or failure, is returned to the caller unchanged.
        return invoiceBusinessStatusService.uploadBusinessStatus(invoiceBusinessStatus);
    }

}
