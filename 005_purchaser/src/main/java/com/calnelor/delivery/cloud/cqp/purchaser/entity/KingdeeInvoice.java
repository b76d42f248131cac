/*
 * Holds one pushed invoice; the controller uses business number, invoice number and code together
 * as its upsert key.
 */
package com.calnelor.delivery.cloud.cqp.purchaser.entity;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 发票信息
 */
@Data

public class KingdeeInvoice {

    @ApiModelProperty(value = "ID")
    private Long id;
    @ApiModelProperty(value = "发票号码")
    private String invoiceNo;

    @ApiModelProperty(value = "发票代码")
    private String invoiceCode;

    /**
     * Compared as an exact string with the purchaser invoice's tax number before any status
     * change.
     */
    @ApiModelProperty(value = "购方税号")
    private String purchaserTaxNo;

    @ApiModelProperty(value = "所属期")
    private String taxPeriod;

    @ApiModelProperty(value = "单据号")
    private String businessNo;

    @ApiModelProperty(value = "子单据类型")
    private String billCodeSubType;

}
