/*
 * Carries a payment record as JSON. Jackson maps each field to an upper-case key, such as
 * invoiceNo to GOLDTAXINVOICENUM. A record holds a reversal flag, a payment number and a list of
 * detail rows, each giving a pay amount with an invoice number and code.
 */
package com.calnelor.delivery.cloud.cqp.purchaser.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class PaymentRecord {

    /**
     * X或者空-正常不传，作废时传X
     */
    @ApiModelProperty("X或者空-正常不传，作废时传X")
    @JsonProperty("REVERSAL_FLAG")
    private String reversalFlag;

    /**
     * 总单-EAS单号
     */
    @ApiModelProperty("总单-EAS单号")
    @JsonProperty("KINGDEE_PAYMENT_NUMBER")
    private String kingdeePaymentNumber;

    /**
     * 明细表明细
     */
    @JsonProperty("CHILD_TABLE_LIST")
    private List<ChildTableList> childTableList;

    /**
     * 嵌套类明细
     */
    @Data
    public static class ChildTableList{

        /**
         * 付款金额
         */
        @ApiModelProperty("付款金额")
        @JsonProperty("PAY_AMOUNT")
        private BigDecimal payAmount;

        /**
         * 发票号码
         */
        @ApiModelProperty("发票号码")
        @JsonProperty("GOLDTAXINVOICENUM")
        private String invoiceNo;

        /**
         * 发票代码
         */
        @ApiModelProperty("发票代码")
        @JsonProperty("GOLDTAXINVOICECODE")
        private String invoiceCode;

    }
}
