// Stand-in for the maker's remote-call data class InvoiceDetails (its fields are columns of the entity that extends it).
package com.calnelor.core.remote.domain.sellerInvoice;

import lombok.Data;

@Data
public class InvoiceDetails extends InvoiceBaseDetail {

    private Long invoiceId;
}
