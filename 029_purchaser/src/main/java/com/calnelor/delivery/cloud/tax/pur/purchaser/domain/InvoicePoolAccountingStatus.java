/*
 * Carries the booking state of one invoice in the pool, keyed by invoice number, code and
 * purchaser group id. The Swagger annotations only document the fields for the API and do not
 * validate them.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@ApiModel(value = "中台发票池记账状态对象", description = "中台发票池记账状态")
public class InvoicePoolAccountingStatus {

    @ApiModelProperty(value = "发票号码")
    private String invoiceNo;

    @ApiModelProperty(value = "发票代码")
    private String invoiceCode;

    @ApiModelProperty(value = "购方集团ID")
    private String purchaserTenantId;

    /**
     * Held as text; the documented values are "0" for not booked and "1" for booked, and nothing
     * here enforces them.
     */
    @ApiModelProperty(value = "记账状态\t0:未记账1:已记账")
    private String accountingStatus;

    @ApiModelProperty(value = "记账所属期")
    private String accountingPeriod;

    @ApiModelProperty(value = "记账单号")
    private String accountingNo;

    @ApiModelProperty(value = "记账日期\t格式yyyy-MM-dd HH:mm:ss（HH:mm:ss时间字段可选）")
    private String accountingDate;

    /**
     * Amount kept as a String, so callers must parse it themselves.
     */
    @ApiModelProperty(value = " 记账金额")
    private String accountingAmount;

}
