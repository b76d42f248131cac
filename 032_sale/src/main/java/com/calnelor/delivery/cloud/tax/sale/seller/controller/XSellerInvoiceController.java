/*
 * Serves two POST endpoints under /seller/invoice that red-flush or void a sales invoice. Each
 * endpoint first passes a Spring Security authority check, then hands its JSON body to the shared
 * SellerInvoiceMainService and returns that service's GlobalResult.
 */
package com.calnelor.delivery.cloud.tax.sale.seller.controller;

import com.calnelor.core.remote.domain.InvoiceAbandon;
import com.calnelor.core.remote.domain.InvoiceRedFlush;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.tax.sale.seller.service.SellerInvoiceMainService;

import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 销项发票红冲、作废
 *
 */
@RestController
@RequestMapping("/seller/invoice")
public class XSellerInvoiceController {

    /**
     * Injected by Spring and shared by both endpoints; the controller keeps no other state.
     */
    @Autowired
    private SellerInvoiceMainService sellerInvoiceMainService;

    /**
     * PreAuthorize rejects callers lacking seller:invoice:redflush before the method body runs;
     * the Swagger notes repeat that authority name.
     */
    @PostMapping("/redflush")
    @PreAuthorize("hasAuthority('seller:invoice:redflush')")
    @ApiOperation(value = "销项发票红冲", notes = "seller:invoice:redflush")
    public GlobalResult invoiceRedFlush(@RequestBody InvoiceRedFlush invoiceRedFlush){
        // The body is not validated here; the service's GlobalResult is returned as is.
        return sellerInvoiceMainService.invoiceRedFlush(invoiceRedFlush);
    }

    /**
     * Voiding needs its own authority, seller:invoice:abandon, so it can be granted apart from
     * red-flushing.
     */
    @PostMapping("/abandon")
    @PreAuthorize("hasAuthority('seller:invoice:abandon')")
    @ApiOperation(value = "销项发票作废", notes = "seller:invoice:abandon")
    public GlobalResult invoiceAbandon(@RequestBody InvoiceAbandon invoiceAbandon){
        return sellerInvoiceMainService.invoiceAbandon(invoiceAbandon);
    }

}
