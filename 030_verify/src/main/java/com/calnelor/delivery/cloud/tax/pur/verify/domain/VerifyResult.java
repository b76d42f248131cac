/*
 * Holds one verified invoice as a main header record plus its list of detail lines, serializable
 * so it can travel inside response wrappers.
 */
package com.calnelor.delivery.cloud.tax.pur.verify.domain;

import com.calnelor.core.remote.domain.purchaser.InvoiceDetails;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Lombok still generates equals, hashCode and toString. The hand-written getters and setters take
 * the place of the ones it would generate.
 */
@Data
public class VerifyResult implements Serializable {

    private static final long serialVersionUID = -7096738900292425060L;

    /**
     * Header-level invoice data.
     */
    private VerifyMain invoiceMain; // 主表

    /**
     * Line items belonging to the header above. This can be null if none were returned.
     */
    private List<InvoiceDetails> invoiceDetails; // 子表

    public VerifyMain getInvoiceMain() {
        return invoiceMain;
    }

    public List<InvoiceDetails> getInvoiceDetails() {
        return invoiceDetails;
    }

    public void setInvoiceMain(VerifyMain invoiceMain) {
        this.invoiceMain = invoiceMain;
    }

    public void setInvoiceDetails(List<InvoiceDetails> invoiceDetails) {
        this.invoiceDetails = invoiceDetails;
    }

}
