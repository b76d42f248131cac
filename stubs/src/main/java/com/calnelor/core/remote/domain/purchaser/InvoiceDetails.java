// Stand-in for the maker's remote-call data class InvoiceDetails (its fields are columns of the entity that extends it).
package com.calnelor.core.remote.domain.purchaser;

import java.io.Serializable;

import lombok.Data;

@Data
public class InvoiceDetails implements Serializable {

    private String invoiceNo;

    private String invoiceCode;

    private Long invoiceId;
}
