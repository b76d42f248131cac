/*
 * Pairs one invoice header with its list of detail lines for JSON. NON_EMPTY leaves out null
 * fields and empty lists or strings.
 */
package com.calnelor.delivery.cloud.polydc.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.calnelor.delivery.cloud.tax.sale.common.domain.param.SellerInvoiceDetailsParam;
import com.calnelor.delivery.cloud.tax.sale.common.domain.param.SellerInvoiceMainParam;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class SellerInvoiceParam implements Serializable {

    /**
     * This fixed serialVersionUID keeps Java-serialized instances readable as long as it stays
     * unchanged.
     */
    private static final long serialVersionUID = -2165753819692416677L;
    private SellerInvoiceMainParam invoiceMain;
    private List<SellerInvoiceDetailsParam> invoiceDetails;
}
