// Stand-in for the maker's remote-call data class BusinessBillStatus.
package com.calnelor.core.remote.domain.imaging;

import lombok.Data;

@Data
public class BusinessBillStatus {

    private String billCode;

    private String status;

    private String handleType;

    private String handleRemark;

    private String tenantId;
}
