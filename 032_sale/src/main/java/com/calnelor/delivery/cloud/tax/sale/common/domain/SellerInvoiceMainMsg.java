/*
 * Extends the seller invoice main entity with one extra field, the OFD file path, carried
 * alongside the inherited columns.
 */
package com.calnelor.delivery.cloud.tax.sale.common.domain;

import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceMainEntity;

public class SellerInvoiceMainMsg extends SellerInvoiceMainEntity {
    private String ofdPath;

    public void setOfdPath(String ofdPath) {
        this.ofdPath = ofdPath;
    }

    public String getOfdPath() {
        return ofdPath;
    }
}
