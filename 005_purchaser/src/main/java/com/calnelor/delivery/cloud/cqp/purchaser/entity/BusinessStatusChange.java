/*
 * Carries a purchase invoice status write-back, with each field bound to an upper-case JSON key
 * through Jackson, so Lombok's generated accessors serve both serialization and reading.
 */
package com.calnelor.delivery.cloud.cqp.purchaser.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;

/**
 * @ClassName BusinessStatusChange.java
 * @Description 业务同步状态回写
 */
@Data
public class BusinessStatusChange {

    /**
     * Bound to INVOICE_NUM, although its API label calls it the purchase settlement order ID.
     */
    @ApiModelProperty("采购结算总单ID")
    @JsonProperty("INVOICE_NUM")
    private String invoiceNum;
    /**
     * 过账状态：发票审核通过
     * 冲销状态：发票驳回
     */
    @ApiModelProperty("采购发票状态：G1-过账状态(发票审批)，Q1-冲销(发票驳回) ")
    @JsonProperty("INVOICE_STATUS")
    private String invoiceStatus;

    @ApiModelProperty("金税发票号码")
    @JsonProperty("GOLD_TAX_INVOICE_NUM")
    private String goldTaxInvoiceNum;

    @ApiModelProperty("金税发票代码")
    @JsonProperty("GOLD_TAX_INVOICE_CODE")
    private String goldTaxInvoiceCode;

    /**
     * BigDecimal keeps the transferred-out tax amount free of binary floating-point rounding.
     */
    @JsonProperty("TAXMONEY_OUT_TOTAL")
    @ApiModelProperty("进项税转出金额")
    private BigDecimal taxmoneyOutTotal;

    @ApiModelProperty("套票单号")
    @JsonProperty("SEASONTICKETNO")
    private String seasonTicketNo;
}
