// Stand-in for the maker's remote-call data class InvoiceRedFlush.
package com.calnelor.core.remote.domain;

import lombok.Data;

@Data
public class InvoiceRedFlush {

    private String invoiceNo;

    private String invoiceCode;

    private String salesbillNo;

    private String systemOrig;
}
