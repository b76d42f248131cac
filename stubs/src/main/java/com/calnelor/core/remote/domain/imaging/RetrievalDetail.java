// Stand-in for the maker's remote-call data class RetrievalDetail.
package com.calnelor.core.remote.domain.imaging;

import lombok.Data;

@Data
public class RetrievalDetail {

    private String requestNo;

    private String userId;

    private String tenantId;
}
