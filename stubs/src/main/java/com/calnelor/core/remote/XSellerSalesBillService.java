// Stand-in for the maker's seller sales bill remote service: each method is one gateway call whose action
// is the method name (beans made by RemoteServiceConfiguration).
package com.calnelor.core.remote;

import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.domain.salesbill.SalesBillV4;
import com.calnelor.core.remote.domain.salesbill.SalesBillV4Abandon;
import com.calnelor.core.remote.domain.salesbill.SaveConditionParam;

public interface XSellerSalesBillService {

    JsonResult salesBillUpload(SalesBillV4 salesBill);

    JsonResult salesBillAbandon(SalesBillV4Abandon abandon);

    JsonResult saveCondition(SaveConditionParam param);
}
