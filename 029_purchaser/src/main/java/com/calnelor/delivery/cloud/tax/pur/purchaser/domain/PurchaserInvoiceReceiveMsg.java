/*
 * Extends the main invoice entity with its detail lines, attached images and compliance records,
 * so one received invoice travels as a single object. The three lists start null, and each setter
 * stores the list it is given, which its getter later returns.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.domain;

import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceAttachImageEntity;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceComplianceEntity;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceDetailsEntity;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceMainEntity;

import java.util.List;

public class PurchaserInvoiceReceiveMsg extends PurchaserInvoiceMainEntity {

    /**
     * Changing this value makes previously serialized messages fail to deserialize.
     */
    private static final long serialVersionUID = -3546002143512848994L;

    /**
     * Line items of the invoice; null until setDetails is called, so check before iterating.
     */
    private List<PurchaserInvoiceDetailsEntity> details;

    private List<PurchaserInvoiceAttachImageEntity> attachImages;

    /**
     * Compliance check records for the invoice; like the other lists, this may be null.
     */
    private List<PurchaserInvoiceComplianceEntity> compliances;

    public List<PurchaserInvoiceDetailsEntity> getDetails() {
        return details;
    }

    public List<PurchaserInvoiceAttachImageEntity> getAttachImages() {
        return attachImages;
    }

    public List<PurchaserInvoiceComplianceEntity> getCompliances() {
        return compliances;
    }

    public void setDetails(List<PurchaserInvoiceDetailsEntity> details) {
        this.details = details;
    }

    public void setAttachImages(List<PurchaserInvoiceAttachImageEntity> attachImages) {
        this.attachImages = attachImages;
    }

    public void setCompliances(List<PurchaserInvoiceComplianceEntity> compliances) {
        this.compliances = compliances;
    }
}
