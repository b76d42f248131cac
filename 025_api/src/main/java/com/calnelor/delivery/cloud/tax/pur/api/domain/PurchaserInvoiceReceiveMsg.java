/*
 * Holds one received invoice: the main-invoice fields come from the parent class, and this class
 * adds lists of line items, attached files and compliance records. Each accessor stores or returns
 * the list reference exactly as given, with no copy and no null check, so an unset list reads back
 * as null.
 */
package com.calnelor.delivery.cloud.tax.pur.api.domain;

import com.calnelor.delivery.cloud.tax.pur.api.entity.InvoiceAttachImages;
import com.calnelor.delivery.cloud.tax.pur.api.entity.InvoiceCompliance;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceDetails;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceMain;

import java.util.List;

/**
 * 接收xforce对象
 *
 */
public class PurchaserInvoiceReceiveMsg extends PurchaserInvoiceMain {

    private static final long serialVersionUID = -3546002143512848994L;

    /**
     * 明细项
     */
    private List<PurchaserInvoiceDetails> details;

    /**
     * 文件信息
     */
    private List<InvoiceAttachImages> attachImages;

    /**
     * 风险表信息
     */
    private List<InvoiceCompliance> compliances;

    /**
     * Overrides the parent's accessor so line items live in this class's own field; a list set
     * through this type is read back from here, not from any state the parent keeps.
     */
    @Override
    public List<PurchaserInvoiceDetails> getDetails() {
        return details;
    }

    public List<InvoiceAttachImages> getAttachImages() {
        return attachImages;
    }

    public List<InvoiceCompliance> getCompliances() {
        return compliances;
    }

    @Override
    public void setDetails(List<PurchaserInvoiceDetails> details) {
        this.details = details;
    }

    public void setAttachImages(List<InvoiceAttachImages> attachImages) {
        this.attachImages = attachImages;
    }

    public void setCompliances(List<InvoiceCompliance> compliances) {
        this.compliances = compliances;
    }
}
