/*
 * Declares the service contract for querying inventory, returning the outcome wrapped in an
 * AjaxResult.
 */
package com.calnelor.delivery.cloud.tax.sale.common.service;

import com.calnelor.core.remote.domain.sellerInvoice.InventoryQueryRequest;
import com.calnelor.delivery.cloud.common.api.AjaxResult;

public interface IConfigDeviceService {

    AjaxResult inventoryQuery(InventoryQueryRequest inventoryQueryRequest);

}
