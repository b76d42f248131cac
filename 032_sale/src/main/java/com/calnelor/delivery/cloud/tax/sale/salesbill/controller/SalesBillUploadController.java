/*
 * Accepts a sales-bill upload at POST /seller/salesbill/upload for callers holding
 * salesbill:upload. It passes the bound SalesBillV4Param straight to the upload service and
 * returns that service's result unchanged. No checks on the parameter happen here, so any
 * validation rests with the service.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.controller;

import com.calnelor.core.remote.domain.salesbill.SalesBillV4Param;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.tax.sale.salesbill.service.ISalesBillUploadService;

import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/seller/salesbill")
public class SalesBillUploadController {
    private final static Logger log = LoggerFactory.getLogger(SalesBillUploadController.class);
    @Autowired
    private ISalesBillUploadService iSalesBillUploadService;

    @PostMapping("/upload")
    @PreAuthorize("hasAuthority('salesbill:upload')")
    @ApiOperation(value = "上传业务单至平台", notes = "salesbill:upload")
    public GlobalResult uploadSalesBillV4(@RequestBody SalesBillV4Param salesBillV4Param) {
        // Fields missing from the JSON stay null on the bound parameter, and this method forwards
        // it without inspecting them.
        return iSalesBillUploadService.uploadSalesBillV4(salesBillV4Param);
    }

}
