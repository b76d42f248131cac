/*
 * Adds the red-flush and void endpoints under the same /seller/invoice path as the query
 * controller. Each checks its own authority, hands the request body unchanged to the invoice
 * manage service and returns that service's AjaxResult as the response.
 */
package com.calnelor.delivery.cloud.tax.sale.invoice.controller;

import com.calnelor.core.remote.domain.InvoiceAbandon;
import com.calnelor.core.remote.domain.InvoiceRedFlush;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.tax.sale.invoice.service.ISellerInvoiceManageService;

import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 发票红冲&作废controller
 * @ClassName XSellerInvoiceController
 */
@RestController
@RequestMapping("/seller/invoice")
public class XSellerInvoiceController {

    @Autowired
    private ISellerInvoiceManageService sellerInvoiceMainService;

    @PostMapping("/redflush")
    @PreAuthorize("hasAuthority('seller:invoice:redflush')")
    @ApiOperation(value = "销项发票红冲", notes = "seller:invoice:redflush")
    public AjaxResult invoiceRedFlush(@RequestBody InvoiceRedFlush invoiceRedFlush){
        // All validation and remote work happen in the manage service; this endpoint only enforces
        // the seller:invoice:redflush authority.
        return sellerInvoiceMainService.invoiceRedFlush(invoiceRedFlush);
    }

    @PostMapping("/abandon")
    @PreAuthorize("hasAuthority('seller:invoice:abandon')")
    @ApiOperation(value = "销项发票作废", notes = "seller:invoice:abandon")
    public AjaxResult invoiceAbandon(@RequestBody InvoiceAbandon invoiceAbandon){ return sellerInvoiceMainService.invoiceAbandon(invoiceAbandon); }
}
