/*
 * Bundles one InvoiceMain header with a list of InvoiceDetails lines into one serializable object.
 * Lombok supplies the no-argument constructor, accessors and setters that return this for
 * chaining.
 */
package com.calnelor.delivery.cloud.polydc.entities;

import com.calnelor.core.remote.domain.purchaser.InvoiceDetails;
import com.calnelor.core.remote.domain.purchaser.InvoiceMain;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.List;

@NoArgsConstructor
@Data
@Accessors(chain = true)
@ToString
public class PurchaserInvoiceEntity implements Serializable {

    private InvoiceMain invoiceMain;

    /**
     * Stays null until set, and nothing in this class checks that these lines belong to the header
     * above.
     */
    private List<InvoiceDetails> invoiceDetails;

}
