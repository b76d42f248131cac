/*
 * One invoice line of a payment document: the invoice number and code it pays, the amount, the
 * payment number and the reversal flag, with Lombok-generated accessors.
 */
package com.calnelor.delivery.cloud.cqp.purchaser.entity;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 付款单-发票明细
 */
@Data
public class PayInvoiceDetail {

    @ApiModelProperty(value = "ID")
    private Long id;

    @ApiModelProperty(value = "发票号码")
    private String invoiceNo;

    @ApiModelProperty(value = "发票代码")
    private String invoiceCode;

    /**
     * Negative for a reversal (REVERSAL_FLAG X).
     */
    @ApiModelProperty(value = "付款金额")
    private BigDecimal payAmount;

    @ApiModelProperty(value = "EAS付款单号")
    private String kingdeePaymentNumber;

    @ApiModelProperty(value = "X-作废，空-正常")
    private String reversalFlag;
}
