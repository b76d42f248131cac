/*
 * Payload of a received sales bill feedback, holding a list of main records and a list of item
 * records with plain accessors. The feedback handler applies only the first main entry and reads
 * remarks from every item.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.domain;

import java.util.List;

public class SalesBillReceiveMsg {

    private List<SalesBillItemMsg> items;
    private List<SalesBillMainMsg> main;

    public List<SalesBillItemMsg> getItems() {
        return items;
    }

    public List<SalesBillMainMsg> getMain() {
        return main;
    }

    public void setItems(List<SalesBillItemMsg> items) {
        this.items = items;
    }

    public void setMain(List<SalesBillMainMsg> main) {
        this.main = main;
    }
}
