/*
 * A source bill of an invoice, identified by its bill code and sub-type.
 */
package com.calnelor.delivery.cloud.cqp.pur.domain;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 发票的来源单据
 */
@Data
public class CQPBillInfo {

    @ApiModelProperty(value = "单据号")
    private String billCode;

    @ApiModelProperty(value = "子单据类型")
    private String billCodeSubType;
}
