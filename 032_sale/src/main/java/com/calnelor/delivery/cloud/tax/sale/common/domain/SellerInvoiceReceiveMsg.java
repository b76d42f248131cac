/*
 * Groups one invoice's main record, its detail lines, the linked sales bills and the relation
 * records into one message object. It has only plain getters and setters. Lists are stored and
 * returned by reference with no copying. No field is initialised, so each stays null until set.
 */
package com.calnelor.delivery.cloud.tax.sale.common.domain;

import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceDetailsEntity;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceRelationEntity;

import java.util.List;

public class SellerInvoiceReceiveMsg{
    /**
     * Uses the extended main type so the OFD path travels with the invoice header.
     */
    private SellerInvoiceMainMsg invoiceMain;
    private List<SellerInvoiceDetailsEntity> invoiceDetails;
    /**
     * Each element wraps a single sales bill main entity.
     */
    private List<SalesBillMainExtMsg> salesBills;
    /**
     * Holds the relation entities that tie this invoice to its sales bills.
     */
    private List<SellerInvoiceRelationEntity> relationList;

    public SellerInvoiceMainMsg getInvoiceMain() {
        return invoiceMain;
    }

    public List<SellerInvoiceDetailsEntity> getInvoiceDetails() {
        return invoiceDetails;
    }

    public List<SalesBillMainExtMsg> getSalesBills() {
        return salesBills;
    }

    public List<SellerInvoiceRelationEntity> getRelationList() {
        return relationList;
    }

    public void setInvoiceMain(SellerInvoiceMainMsg invoiceMain) {
        this.invoiceMain = invoiceMain;
    }

    public void setInvoiceDetails(List<SellerInvoiceDetailsEntity> invoiceDetails) {
        this.invoiceDetails = invoiceDetails;
    }

    public void setSalesBills(List<SalesBillMainExtMsg> salesBills) {
        this.salesBills = salesBills;
    }

    public void setRelationList(List<SellerInvoiceRelationEntity> relationList) {
        this.relationList = relationList;
    }
}
