// Stand-in for the maker's remote-call data class SalesBillV4.
package com.calnelor.core.remote.domain.salesbill;

import java.util.List;

import lombok.Data;

@Data
public class SalesBillV4 {

    private String businessBillType;

    private String terminalCode;

    private String versionNo;

    private String customNo;

    private String systemOrig;

    private String status;

    private List<SalesBillV4Param> message;
}
