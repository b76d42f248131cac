package com.calnelor.delivery.cloud.tax.pur.verify.domain;

import lombok.Data;

/**
 * 验真记录查询条件; blank conditions are not applied.
 */
@Data
public class VerifyRecordVo {

    private String invoiceCode; // 发票代码

    private String invoiceNo; // 发票号码

    private Integer verifyStatus; // 验真状态
}
