// Stand-in for the maker's remote-call data class RedLettersDetailTax (red-letter application).
package com.calnelor.core.remote.domain.rednotify;

import lombok.Data;

@Data
public class RedLettersDetailTax {

    private String goodsTaxNo;

    private String taxPre;
}
