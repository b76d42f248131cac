/*
 * Serializable holder pairing one invoice header with its list of detail lines, with nothing
 * beyond field access.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.domain.param;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class PurInvoiceParam implements Serializable {

    private static final long serialVersionUID = -2165753819692416677L;

    private PurInvoiceMainParam invoiceMain;
    private List<PurInvoiceDetailsParam> details;
    
    public PurInvoiceMainParam getInvoiceMain() {
        return invoiceMain;
    }

    public List<PurInvoiceDetailsParam> getDetails() {
        return details;
    }

    public void setInvoiceMain(PurInvoiceMainParam invoiceMain) {
        this.invoiceMain = invoiceMain;
    }

    public void setDetails(List<PurInvoiceDetailsParam> details) {
        this.details = details;
    }


}
