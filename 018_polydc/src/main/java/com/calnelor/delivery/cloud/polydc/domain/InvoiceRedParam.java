/*
 * Carries an original invoice number and code plus a processing status, remark, result and source
 * system. Lombok's all-args constructor takes them in this declaration order.
 */
package com.calnelor.delivery.cloud.polydc.domain;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class InvoiceRedParam {
    //原发票号
    private String originInvoiceNo;
    //原发票代码
    private String originInvoiceCode;

    private Integer processStatus;

    private String processRemark;

    private String processResult;

    private String systemOrig;
}
