/*
 * Lombok-generated data holder pairing one preInvoiceItemId with one sales bill item's id and
 * number, and carrying the with-tax, without-tax and tax amounts as BigDecimal.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.domain;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class InvoiceSalesBillRelation {

    /**
     * 预制发票明细id
     */
    private String preInvoiceItemId;

    /**
     * 结算单明细id
     */
    private String salesbillItemId;

    /**
     * 结算单明细编号
     */
    private String salesbillItemNo;

    /**
     * 含税金额
     */
    private BigDecimal amountWithTax;

    /**
     * 不含税金额
     */
    private BigDecimal amountWithoutTax;

    /**
     * 税额
     */
    private BigDecimal taxAmount;
}
