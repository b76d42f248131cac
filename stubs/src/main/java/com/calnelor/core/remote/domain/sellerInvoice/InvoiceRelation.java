// Stand-in for the maker's remote-call data class InvoiceRelation (its fields are columns of the entity that extends it).
package com.calnelor.core.remote.domain.sellerInvoice;

import lombok.Data;

@Data
public class InvoiceRelation {

    private Long preInvoiceItemId;

    private String salesbillNo;

    private String salesbillItemNo;

    private Long invoiceId;
}
