// Stand-in for the maker's handler contract for one received bus message.
package com.calnelor.core.handle;

import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.common.domain.SealedRecMessage;

public interface IReceiveMsgServiceHandler {

    JsonResult process(SealedRecMessage message);
}
