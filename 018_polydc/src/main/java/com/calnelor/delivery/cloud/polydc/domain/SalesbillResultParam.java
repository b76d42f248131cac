/*
 * Carries one sales bill's processing result, remark, status as text and source system, with
 * Lombok accessors.
 */
package com.calnelor.delivery.cloud.polydc.domain;

import lombok.Data;

@Data
public class SalesbillResultParam {
    private String salesbillNo;
    private String processResult;
    private String processRemark;
    private String processStatus;
    private String systemOrig;
}
