// Stand-in for the maker's OIDC remote service: each method is one gateway call whose action
// is the method name (beans made by RemoteServiceConfiguration).
package com.calnelor.core.remote;

import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.domain.oidc.OIDCAccessTokenRequest;
import com.calnelor.core.remote.domain.oidc.OIDCAuthorizeRequest;

public interface XOIDCService {

    JsonResult oidcGetUrl(OIDCAuthorizeRequest request);

    JsonResult oidcAuthorize(OIDCAuthorizeRequest request);

    JsonResult accessToken(OIDCAccessTokenRequest request);
}
