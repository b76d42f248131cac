/*
 * Carries the processing outcome for one sales bill: its number, status, remark and result, plus
 * five spare text fields. Lombok supplies accessors, equals and hashCode, and a no-argument
 * constructor for deserialization.
 */
package com.calnelor.delivery.cloud.tax.sale.common.domain.param;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@NoArgsConstructor
public class SalesBillParam implements Serializable {
    private static final long serialVersionUID = -252675553446236291L;
    /**
     * 销售单号
     */
    private String salesbillNo;
    /**
     * 处理状态
     */
    private Integer processStatus;

    /**
     * 处理说明
     */
    private String processRemark;

    /**
     * 处理结果
     */
    private String processResult;

    /**
     * 扩展字段1
     */
    private String ext1;

    /**
     * 扩展字段2
     */
    private String ext2;

    /**
     * 扩展字段3
     */
    private String ext3;

    /**
     * 扩展字段4
     */
    private String ext4;

    /**
     * 扩展字段5
     */
    private String ext5;

    /**
     * Fills only the four core fields, and ext1 to ext5 stay null, which the NON_EMPTY rule then
     * omits from the JSON.
     */
    public SalesBillParam(String salesbillNo, Integer processStatus, String processRemark, String processResult) {
        this.salesbillNo = salesbillNo;
        this.processStatus = processStatus;
        this.processRemark = processRemark;
        this.processResult = processResult;
    }

}
