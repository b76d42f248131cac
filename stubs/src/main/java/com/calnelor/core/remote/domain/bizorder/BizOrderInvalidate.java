// Stand-in for the maker's remote-call data class BizOrderInvalidate.
package com.calnelor.core.remote.domain.bizorder;

import java.util.List;

import lombok.Data;

@Data
public class BizOrderInvalidate {

    private List<String> bizOrderNos;

    private String accountType;

    private String sellerTaxNo;
}
