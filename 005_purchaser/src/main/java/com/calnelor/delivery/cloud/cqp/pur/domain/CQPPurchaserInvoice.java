package com.calnelor.delivery.cloud.cqp.pur.domain;

import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceMain;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 下发业务系统的进项发票: the invoice with its source bills and the platform's result code and message.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CQPPurchaserInvoice extends PurchaserInvoiceMain {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "来源单据")
    private List<CQPBillInfo> billInfos;

    @ApiModelProperty(value = "返回码，1为成功")
    private Integer code;

    @ApiModelProperty(value = "返回信息")
    private String message;
}
