// Stand-in for the maker's remote-call data class SalesBillV4Abandon.
package com.calnelor.core.remote.domain.salesbill;

import lombok.Data;

@Data
public class SalesBillV4Abandon {

    private String salesbillNo;
}
