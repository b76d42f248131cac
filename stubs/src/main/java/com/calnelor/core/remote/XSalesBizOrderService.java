// Stand-in for the maker's sales business order remote service: each method is one gateway call whose action
// is the method name (beans made by RemoteServiceConfiguration).
package com.calnelor.core.remote;

import com.calnelor.core.remote.domain.bizorder.BizOrderInvalidate;
import com.calnelor.core.remote.domain.openapi.OpenApiResponse;
import com.calnelor.core.remote.domain.openapi.PartialOptResult;

public interface XSalesBizOrderService {

    OpenApiResponse<PartialOptResult<String, String>> salesBizOrderAbandon(BizOrderInvalidate request);
}
