// Stand-in for the maker's remote-call data class BizStatus.
package com.calnelor.core.remote.domain;

import lombok.Data;

@Data
public class BizStatus {

    private String invoiceNo;

    private String invoiceCode;

    private String businessNo;

    private Integer businessType;

    private Integer businessStatus;

    private String salesbillNo;

    private String businessDate;

    private String businessAmount;

    private String businessRemark;

    private String businessOperateUserName;

    private Integer businessOperateType;

    private String systemOrig;
}
