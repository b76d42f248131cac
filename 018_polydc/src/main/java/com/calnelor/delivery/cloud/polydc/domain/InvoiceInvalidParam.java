package com.calnelor.delivery.cloud.polydc.domain;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Void result pushed to the customer system. The all-args constructor takes parameters in field
 * order.
 */
@Data
@AllArgsConstructor
public class InvoiceInvalidParam {
    //发票号码
    private String invoiceNo;
    //发票代码
    private String invoiceCode;

    private String systemOrig;

    private Integer processStatus;

    private String processRemark;
}
