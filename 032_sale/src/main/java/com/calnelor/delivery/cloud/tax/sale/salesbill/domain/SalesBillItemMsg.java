/*
 * Sales bill detail entity plus one extra processRemark string. The feedback handler reads it from
 * each item and adds it to the merged remark as "itemNo:remark".
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.domain;

import com.calnelor.delivery.cloud.tax.sale.entity.SellerSalesBillDetails;

public class SalesBillItemMsg extends SellerSalesBillDetails {

    private String processRemark;

    public void setProcessRemark(String processRemark) {
        this.processRemark = processRemark;
    }

    public String getProcessRemark() {
        return processRemark;
    }

}
