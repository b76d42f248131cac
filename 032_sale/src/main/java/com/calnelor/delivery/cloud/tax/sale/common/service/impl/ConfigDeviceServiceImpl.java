/*
 * Passes an inventory query to the remote seller-invoice service and turns its Either reply into
 * an AjaxResult. The left string becomes a failure message and the right list becomes the success
 * payload.
 */
package com.calnelor.delivery.cloud.tax.sale.common.service.impl;

import com.calnelor.core.remote.XSellerInvoiceService;
import com.calnelor.core.remote.domain.sellerInvoice.InventoryQueryRequest;
import com.calnelor.core.remote.domain.sellerInvoice.InventoryQueryResponse;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.sale.common.service.IConfigDeviceService;

import io.vavr.control.Either;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigDeviceServiceImpl implements IConfigDeviceService {

    private static final Logger log = LoggerFactory.getLogger(ConfigDeviceServiceImpl.class);

    @Autowired
    private XSellerInvoiceService xSellerInvoiceService;

    @Override
    public AjaxResult inventoryQuery(InventoryQueryRequest inventoryQueryRequest) {
        Either<String, List<InventoryQueryResponse>> either = xSellerInvoiceService.inventoryQuery(inventoryQueryRequest);

        // A Left holds the remote side's error text, which becomes the failure message.
        if(either.isLeft()){
            return ViewResult.failed(either.getLeft());
        }

        // This is reached only on a Right, so get() yields the list of inventory rows, possibly
        // empty, as the response data.
        return ViewResult.success().data(either.get());
    }
}
