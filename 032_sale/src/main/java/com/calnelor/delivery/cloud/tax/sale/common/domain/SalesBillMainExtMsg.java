/*
 * Serializable holder for one seller sales bill main entity, used in the invoice receive message.
 */
package com.calnelor.delivery.cloud.tax.sale.common.domain;

import com.calnelor.delivery.cloud.gen.seller.entity.SellerSalesBillMainEntity;

import lombok.Data;

import java.io.Serializable;

@Data
public class SalesBillMainExtMsg implements Serializable {
    private SellerSalesBillMainEntity salesBillMain;
}
