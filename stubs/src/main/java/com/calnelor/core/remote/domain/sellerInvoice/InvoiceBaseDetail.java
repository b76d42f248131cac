// Stand-in for the maker's remote-call data class InvoiceBaseDetail.
package com.calnelor.core.remote.domain.sellerInvoice;

import lombok.Data;

@Data
public class InvoiceBaseDetail {

    private String invoiceNo;

    private String invoiceCode;

    private String salesbillNo;
}
