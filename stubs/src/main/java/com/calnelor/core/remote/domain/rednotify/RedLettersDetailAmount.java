// Stand-in for the maker's remote-call data class RedLettersDetailAmount (red-letter application).
package com.calnelor.core.remote.domain.rednotify;

import lombok.Data;

@Data
public class RedLettersDetailAmount {

    private String deduction;

    private String amountWithoutTax;

    private String taxAmount;

    private String quantity;

    private String unitPrice;

    private String taxRate;
}
