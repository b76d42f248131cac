/*
 * Wraps a single SellerSalesBillMain so it can travel as an extension entry in a list of sales
 * bills. Equality and hashing depend only on that wrapped reference. As a Serializable type, it
 * serializes only when the referenced bill can itself be serialized.
 */
package com.calnelor.delivery.cloud.tax.sale.domain;

import com.calnelor.delivery.cloud.tax.sale.entity.SellerSalesBillMain;

import java.io.Serializable;

public class SalesBillMainExtMsg implements Serializable {

    private SellerSalesBillMain salesBillMain;

    public SellerSalesBillMain getSalesBillMain() {
        return salesBillMain;
    }

    public void setSalesBillMain(SellerSalesBillMain salesBillMain) {
        this.salesBillMain = salesBillMain;
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof SalesBillMainExtMsg)) return false;
        final SalesBillMainExtMsg other = (SalesBillMainExtMsg) o;
        // Asking the other object's canEqual lets a subclass that overrides it refuse equality
        // with a plain instance, which keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        final java.lang.Object this$salesBillMain = this.getSalesBillMain();
        final java.lang.Object other$salesBillMain = other.getSalesBillMain();
        if (this$salesBillMain == null ? other$salesBillMain != null : !this$salesBillMain.equals(other$salesBillMain))
            return false;
        return true;
    }

    protected boolean canEqual(final java.lang.Object other) {
        return other instanceof SalesBillMainExtMsg;
    }

    @java.lang.Override
    public int hashCode() {
        // The result is 59 plus the bill's hash, or 59 + 43 = 102 when the bill is null. It
        // depends on the same field as equals, so equal messages hash equally.
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $salesBillMain = this.getSalesBillMain();
        result = result * PRIME + ($salesBillMain == null ? 43 : $salesBillMain.hashCode());
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        return "SalesBillMainExtMsg(salesBillMain=" + this.getSalesBillMain() + ")";
    }
}
