/*
 * Carries the payment state of one invoice in the pool, keyed by invoice number, code and
 * purchaser group id, with Swagger annotations describing each field.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@ApiModel(value = "中台发票池付款状态对象", description = "中台发票池付款状态")
public class InvoicePoolPaymentStatus {

    @ApiModelProperty(value = "发票号码")
    private String invoiceNo;

    @ApiModelProperty(value = "发票代码")
    private String invoiceCode;

    @ApiModelProperty(value = "购方集团ID")
    private String purchaserTenantId;

    /**
     * Documented values are "1" unpaid and "2" paid, unlike the accounting status, which starts at
     * "0".
     */
    @ApiModelProperty(value = "付款状态\t1-未付款2-已付款")
    private String paymentStatus;

    @ApiModelProperty(value = "付款单号")
    private String paymentNo;

    @ApiModelProperty(value = "付款金额")
    private String paymentAmount;

    /**
     * The time part is optional, so parsers must accept a date alone.
     */
    @ApiModelProperty(value = "付款日期\tyyyy-MM-dd HH:mm:ss（HH:mm:ss时间字段可选）")
    private String paymentDate;

}
