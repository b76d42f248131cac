/*
 * Holds a sales bill's processing outcome (bill number, status, remark, result) plus five spare
 * string fields. Lombok @Data generates the accessors, equals, hashCode and toString. The JSON
 * inclusion rule drops null and empty values when the object is serialized.
 */
package com.calnelor.delivery.cloud.tax.sale.domain.param;

import com.fasterxml.jackson.annotation.JsonInclude;

@lombok.Data
@com.fasterxml.jackson.annotation.JsonInclude(JsonInclude.Include.NON_EMPTY)
public class SalesBillParam implements java.io.Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form compatible even when the generated
     * members change.
     */
    private static final long serialVersionUID = -252675553446236291L;
    /**
     * 业务单号
     */
    private java.lang.String salesbillNo;

    /**
     * 处理状态
     */
    private java.lang.Integer processStatus;

    /**
     * 处理结果描述
     */
    private java.lang.String processRemark;

    /**
     * 处理结果
     */
    private java.lang.String processResult;


    private java.lang.String ext1;

    private java.lang.String ext2;

    private java.lang.String ext3;

    private java.lang.String ext4;

    private java.lang.String ext5;

    public SalesBillParam() {
    }

    /**
     * Leaves ext1 to ext5 null, so under NON_EMPTY those fields are left out of the JSON output.
     */
    public SalesBillParam(String salesbillNo, Integer processStatus, String processRemark, String processResult) {
        this.salesbillNo = salesbillNo;
        this.processStatus = processStatus;
        this.processRemark = processRemark;
        this.processResult = processResult;
    }
}
