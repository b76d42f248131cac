// Stand-in for the maker's user centre remote service: each method is one gateway call whose action
// is the method name (beans made by RemoteServiceConfiguration).
package com.calnelor.core.remote;

import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.domain.usercenter.GetAccessToken;
import com.calnelor.core.remote.domain.usercenter.UserCenterAccount;

public interface XUserCenterService {

    JsonResult getAccessToken(GetAccessToken request);

    JsonResult<String> userAdd(UserCenterAccount account);

    JsonResult userUpdate(UserCenterAccount account);
}
