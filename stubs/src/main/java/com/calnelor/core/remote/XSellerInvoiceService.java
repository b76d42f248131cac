// Stand-in for the maker's seller invoice remote service: each method is one gateway call whose action
// is the method name (beans made by RemoteServiceConfiguration).
package com.calnelor.core.remote;

import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.domain.InvoiceAbandon;
import com.calnelor.core.remote.domain.InvoiceRedFlush;
import com.calnelor.core.remote.domain.sellerInvoice.InventoryQueryRequest;
import com.calnelor.core.remote.domain.sellerInvoice.InventoryQueryResponse;
import io.vavr.control.Either;

import java.util.List;

public interface XSellerInvoiceService {

    Either<String, List<InventoryQueryResponse>> inventoryQuery(InventoryQueryRequest request);

    JsonResult invoiceAbandon(InvoiceAbandon request);

    JsonResult invoiceRedFlush(InvoiceRedFlush request);
}
