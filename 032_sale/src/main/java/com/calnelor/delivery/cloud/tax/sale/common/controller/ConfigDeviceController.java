/*
 * Exposes one POST endpoint, /config/device/query, that binds the JSON body to an inventory query
 * request. It passes the request to the device config service and returns that service's
 * AjaxResult unchanged. Spring Security method authorization guards the endpoint.
 */
package com.calnelor.delivery.cloud.tax.sale.common.controller;

import com.calnelor.core.remote.domain.sellerInvoice.InventoryQueryRequest;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.tax.sale.common.service.IConfigDeviceService;

import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/config/device")
public class ConfigDeviceController {
    @Autowired
    private IConfigDeviceService configDeviceService;

    /**
     * The caller's granted authorities must include config:device:query, or the call is refused
     * before the service runs. The same string sits in the Swagger notes so the API docs show the
     * needed permission.
     */
    @PreAuthorize("hasAuthority('config:device:query')")
    @ApiOperation(value = "查询实时库存", notes = "config:device:query")
    @PostMapping(value = "/query")
    public AjaxResult inventoryQuery(@RequestBody InventoryQueryRequest inventoryQueryRequest) {
        // This adds no validation or mapping, so any rules on the request belong to the service.
        return configDeviceService.inventoryQuery(inventoryQueryRequest);
    }
}
