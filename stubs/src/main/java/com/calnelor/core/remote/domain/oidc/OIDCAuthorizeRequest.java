// Stand-in for the maker's remote-call data class OIDCAuthorizeRequest.
package com.calnelor.core.remote.domain.oidc;

import lombok.Data;

@Data
public class OIDCAuthorizeRequest {

    private String username;
}
