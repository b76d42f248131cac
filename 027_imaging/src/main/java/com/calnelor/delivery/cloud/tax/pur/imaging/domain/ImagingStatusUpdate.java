/*
 * Serializable request that changes a bill's status. It can also change the commit status of the
 * documents under the bill, and chooses how invoices are handled when the bill is returned, voided
 * or deleted. Status fields are Strings, while the handling mode is an Integer.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "单据状态", description = "单据状态")
public class ImagingStatusUpdate implements Serializable {
    @ApiModelProperty(value = "单据号")
    private String billCode;
    @ApiModelProperty(value = "单据类型")
    private String billCodeType;
    @ApiModelProperty(value = "租户Id")
    private String tenantId;
    /**
     * Codes are text, so physical delete is the string "99", not the number.
     */
    @ApiModelProperty(value = "单据状态:0-锁定，1-退回，2-完成，3-作废（逻辑删除），99-删除（物理删除）")
    private String status;
    /**
     * Left null, it means the documents' commit status stays unchanged.
     */
    @ApiModelProperty(value = "发票提交状态:(0-待提交 1已提交 2 已退回) (不传不变更状态) 变更单据下的单证提交状态")
    private String commitStatus;
    /**
     * The field starts null because this class assigns no default. ChargeBackRequest, by contrast,
     * presets handleType to the String "2".
     */
    @ApiModelProperty(value = "处理类型(退回，作废，删除时): 1-删除发票，2-保留发票，3-释放发票,默认是2")
    private Integer handleType;
    @ApiModelProperty(value = "处理备注:特殊情况下可说明原因")
    private String handleRemark;
    /**
     * Plain String with no check.
     */
    @ApiModelProperty(value = "系统来源")
    private String systemOrig;

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public void setBillCodeType(String billCodeType) {
        this.billCodeType = billCodeType;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCommitStatus(String commitStatus) {
        this.commitStatus = commitStatus;
    }

    public void setHandleType(Integer handleType) {
        this.handleType = handleType;
    }

    public void setHandleRemark(String handleRemark) {
        this.handleRemark = handleRemark;
    }

    public void setSystemOrig(String systemOrig) {
        this.systemOrig = systemOrig;
    }

    public String getBillCode() {
        return billCode;
    }

    public String getBillCodeType() {
        return billCodeType;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getStatus() {
        return status;
    }

    public String getCommitStatus() {
        return commitStatus;
    }

    public Integer getHandleType() {
        return handleType;
    }

    public String getHandleRemark() {
        return handleRemark;
    }

    public String getSystemOrig() {
        return systemOrig;
    }
}
