// Stand-in for the maker's remote-call data class SalesBillV4Param.
package com.calnelor.core.remote.domain.salesbill;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SalesBillV4Param implements Serializable {

    private SalesBillV4Main salesBillMain;

    private List<SalesBillV4Details> salesBillDetails;
}
