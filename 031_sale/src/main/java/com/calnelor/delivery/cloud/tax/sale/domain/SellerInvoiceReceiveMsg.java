/*
 * Carries one received invoice: its main record, its detail lines, the sales bills wrapped as
 * SalesBillMainExtMsg, and its relation records. The fields are plain references that are written
 * and read through accessors. Nothing validates or defaults them, so any of them stays null until
 * it is set.
 */
package com.calnelor.delivery.cloud.tax.sale.domain;

import com.calnelor.delivery.cloud.tax.sale.domain.param.SellerInvoiceMainMsg;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerInvoiceDetails;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerInvoiceRelation;

import java.util.List;

public class SellerInvoiceReceiveMsg{
    /**
     * 发票主表实体
     */
    private SellerInvoiceMainMsg invoiceMain;

    /**
     * 发票明细表实体
     */
    private List<SellerInvoiceDetails> invoiceDetails;

    /**
     * 扩展信息
     */
    private List<SalesBillMainExtMsg> salesBills;

    /**
     * 发票关联信息
     */
    private List<SellerInvoiceRelation> relationList;

    public SellerInvoiceMainMsg getInvoiceMain() {
        return invoiceMain;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes it also changes
     * this message.
     */
    public List<SellerInvoiceDetails> getInvoiceDetails() {
        return invoiceDetails;
    }

    public List<SalesBillMainExtMsg> getSalesBills() {
        return salesBills;
    }

    public List<SellerInvoiceRelation> getRelationList() {
        return relationList;
    }

    public void setInvoiceMain(SellerInvoiceMainMsg invoiceMain) {
        this.invoiceMain = invoiceMain;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getInvoiceDetails.
     */
    public void setInvoiceDetails(List<SellerInvoiceDetails> invoiceDetails) {
        this.invoiceDetails = invoiceDetails;
    }

    public void setSalesBills(List<SalesBillMainExtMsg> salesBills) {
        this.salesBills = salesBills;
    }

    public void setRelationList(List<SellerInvoiceRelation> relationList) {
        this.relationList = relationList;
    }
}
