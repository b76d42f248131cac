// Stand-in for the maker's remote-call data class InvoiceAbandon.
package com.calnelor.core.remote.domain;

import lombok.Data;

@Data
public class InvoiceAbandon {

    private String invoiceNo;

    private String invoiceCode;
}
