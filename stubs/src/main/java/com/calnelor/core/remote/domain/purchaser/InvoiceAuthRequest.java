// Stand-in for the maker's remote-call data class InvoiceAuthRequest (its fields are columns of the entity that extends it).
package com.calnelor.core.remote.domain.purchaser;

import lombok.Data;

@Data
public class InvoiceAuthRequest {

    private String invoiceNo;

    private String invoiceCode;

    private String authUse;

    private String taxPeriod;

    private String tenantCode;

    private String customerNo;

    private String xcode;
}
