// Stand-in for the maker's remote-call data class RedLettersMain (red-letter application).
package com.calnelor.core.remote.domain.rednotify;

import java.util.List;

import lombok.Data;

@Data
public class RedLettersMain {

    private int applicationReason;

    private String applySerialNo;

    private String sellerName;

    private String sellerTaxNo;

    private String originDateIssued;

    private String originInvoiceCode;

    private String originInvoiceNo;

    private String originInvoiceType;

    private String buyerName;

    private String buyerTaxNo;

    private AmountDTO amount;

    private List<RedLettersDetail> details;

    @Data
    public static class AmountDTO {

        private String taxAmount;

        private String amountWithTax;

        private String amountWithoutTax;
    }
}
