/*
 * Holds a reply message for automatic invoice making: a code and message, a preInvoiceCount, a
 * salesBillNos string and a list of SellerInvoiceProcess entries, all exposed through plain
 * getters and setters with no validation.
 */
package com.calnelor.delivery.cloud.tax.sale.seller.domain;

import java.util.List;

public class SellerAutoMakeInvoiceReceiveMsg {

    private String code;
    private String msg;

    /**
     * Being an int, this count reads 0 when never set rather than null.
     */
    private int preInvoiceCount;

    private String salesBillNos;

    /**
     * Null until setProcesslist is called; the getter hands back the same list reference it was
     * given.
     */
    private List<SellerInvoiceProcess> processlist;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getPreInvoiceCount() {
        return preInvoiceCount;
    }

    public String getSalesBillNos() {
        return salesBillNos;
    }

    public List<SellerInvoiceProcess> getProcesslist() {
        return processlist;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPreInvoiceCount(int preInvoiceCount) {
        this.preInvoiceCount = preInvoiceCount;
    }

    public void setSalesBillNos(String salesBillNos) {
        this.salesBillNos = salesBillNos;
    }

    public void setProcesslist(List<SellerInvoiceProcess> processlist) {
        this.processlist = processlist;
    }
}
