/*
 * Main sales bill entity, reused unchanged as the element type of received main records.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.domain;

import com.calnelor.delivery.cloud.tax.sale.entity.SellerSalesBillMain;

public class SalesBillMainMsg extends SellerSalesBillMain {
}
