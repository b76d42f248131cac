// Stand-in for the maker's remote-call data class InvoiceBaseMain.
package com.calnelor.core.remote.domain.sellerInvoice;

import lombok.Data;

@Data
public class InvoiceBaseMain {

    private String invoiceNo;

    private String invoiceCode;
}
