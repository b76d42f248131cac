// Stand-in for the maker's remote-call data class GetAccessToken.
package com.calnelor.core.remote.domain.usercenter;

import lombok.Data;

@Data
public class GetAccessToken {

    private String clientId;

    private String clientSecret;

    private String tenantCode;

    private String username;
}
