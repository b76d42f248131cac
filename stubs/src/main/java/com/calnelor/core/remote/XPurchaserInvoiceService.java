// Stand-in for the maker's purchaser invoice remote service: each method is one gateway call whose action
// is the method name (beans made by RemoteServiceConfiguration).
package com.calnelor.core.remote;

import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.domain.BizStatus;
import com.calnelor.core.remote.domain.VerifyRequest;
import com.calnelor.core.remote.domain.purchaser.InvoiceAuthRequest;
import com.calnelor.core.remote.domain.purchaser.TurnOutRequest;

public interface XPurchaserInvoiceService {

    JsonResult invoiceAuth(InvoiceAuthRequest request);

    JsonResult invoiceVerify(VerifyRequest request);

    JsonResult queryVerifyResult(String taskId);

    JsonResult pushBizStatus(BizStatus bizStatus);

    JsonResult updateTurnOut(TurnOutRequest request);
}
