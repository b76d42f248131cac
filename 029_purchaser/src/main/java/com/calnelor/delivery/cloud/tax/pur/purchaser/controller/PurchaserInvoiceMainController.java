/*
 * Serves REST endpoints for purchaser input invoices: a paged, filtered listing, create or update
 * from an InvoiceMainVo, and a re-push of invoice synchronisation driven by a parameter map. Each
 * endpoint checks its own authority, and the controller is registered unless the invoice enabled
 * property is set to something other than true. All persistence and push logic sits behind
 * IPurchaserInvoiceMainService.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceMain;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.IPurchaserInvoiceMainService;
import com.calnelor.delivery.cloud.tax.pur.purchaser.vo.InvoiceMainVo;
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
@RequestMapping("/purchaser/invoice")
@ConditionalOnProperty(prefix = "delivery.cloud.purchaser.invoice", name = "enabled", havingValue = "true" , matchIfMissing = true)
public class PurchaserInvoiceMainController {
    private static final Logger log = LoggerFactory.getLogger(PurchaserInvoiceMainController.class);

    @Autowired
    private IPurchaserInvoiceMainService purchaserInvoiceMainService;

    @PostMapping(value ="/list")
    @ApiOperation(value="进项发票列表")
    @PreAuthorize("hasAuthority('purchaser:invoice:view')")
    public PageResult<PurchaserInvoiceMain> list(@RequestBody Map<String, String> params, @QueryString(handler = PageQueryStringHandler.class) Page<PurchaserInvoiceMain> page) {
        // Filters from the JSON body and page settings from the query string feed the service's
        // page call; ViewPage.of adapts the resulting page to the response type.
        return ViewPage.of(purchaserInvoiceMainService.page(page, new ExampleWrapper<>(PurchaserInvoiceMain.class, params)));
    }

    @PostMapping(value ="/add")
    @ApiOperation(value="新增进项发票")
    @PreAuthorize("hasAuthority('purchaser:invoice:add')")
    public ViewResult<?> saveOrUpdate(@RequestBody InvoiceMainVo invoiceMainParam){
        // Null input ends early with a logged warning and a failed result.
        if (Objects.isNull(invoiceMainParam)){
            log.warn("发票参数不能为空");
            return ViewResult.failed("发票参数不能为空");
        }
        // A false return from saveOrUpdate becomes a failed result with a fixed message; true
        // yields an empty success.
        if (!purchaserInvoiceMainService.saveOrUpdate(invoiceMainParam)){
            return ViewResult.failed("新增失败");
        }
        return ViewResult.success();
    }

    @PostMapping(value ="/bpush")
    @PreAuthorize("hasAuthority('purchaser:invoice:bpush')")
    @ApiOperation(value = "进项发票协同重推" , notes = "purchaser:invoice:bpush")
    public GlobalResult bpush(@RequestBody Map<String , String> map){
        // The raw map is passed through and the service's GlobalResult is returned unchanged; the
        // service decides which keys it reads.
        return purchaserInvoiceMainService.invoiceRePush(map);
    }

}
