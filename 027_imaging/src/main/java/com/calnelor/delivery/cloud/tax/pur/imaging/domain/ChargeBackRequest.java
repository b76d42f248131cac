/*
 * Holds a charge-back request as a mutable bean with one setter and one getter per field, and
 * Swagger annotations describe each field for the API model. Six of its nine fields start with
 * preset values: fieldName1, fieldName2, syncStatus, processCode, status and handleType. A caller
 * that sets only the bill code, tenant id and token therefore sends those presets. Any preset can
 * still be replaced through its setter.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "退单请求", description = "退单请求")
public class ChargeBackRequest {
    /**
     * Preset field-path string; setFieldName1 accepts any value, including null, with no check.
     */
    @ApiModelProperty(value = "字段名1，固定为businessExtend.phoenixPurchaser.ext1")
    private String fieldName1 = "businessExtend.phoenixPurchaser.ext1";
    @ApiModelProperty(value = "单据号")
    private String billCode;
    @ApiModelProperty(value = "字段名2，固定为authSyncStatus")
    private String fieldName2 = "authSyncStatus";
    /**
     * Integer rather than int, so setSyncStatus(null) can clear the preset 2; code reading it must
     * allow for null.
     */
    @ApiModelProperty(value = "发票勾选状态：1未勾选  2已勾选（默认）")
    private Integer syncStatus = 2;
    @ApiModelProperty(value = "流程编码，bgyBPM")
    private String processCode = "bgyBPM";
    @ApiModelProperty(value = "租户id")
    private String bizTenantId;
    /**
     * Credential string kept exactly as set; the getter hands it back unchanged.
     */
    @ApiModelProperty(value = "用户中心token")
    private String  xforceSaasToken;
    /**
     * status and handleType are Strings ("1", "2"), unlike the Integer syncStatus, so compare them
     * as text.
     */
    @ApiModelProperty(value = "单据状态:1-退回")
    private String status="1";
    @ApiModelProperty(value = "处理类型:2-保留发票")
    private String handleType="2";

    public void setFieldName1(String fieldName1) {
        this.fieldName1 = fieldName1;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public void setFieldName2(String fieldName2) {
        this.fieldName2 = fieldName2;
    }

    public void setSyncStatus(Integer syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public void setBizTenantId(String bizTenantId) {
        this.bizTenantId = bizTenantId;
    }

    public void setXforceSaasToken(String xforceSaasToken) {
        this.xforceSaasToken = xforceSaasToken;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }

    public String getFieldName1() {
        return fieldName1;
    }

    public String getBillCode() {
        return billCode;
    }

    public String getFieldName2() {
        return fieldName2;
    }

    public Integer getSyncStatus() {
        return syncStatus;
    }

    public String getProcessCode() {
        return processCode;
    }

    public String getBizTenantId() {
        return bizTenantId;
    }

    public String getXforceSaasToken() {
        return xforceSaasToken;
    }

    public String getStatus() {
        return status;
    }

    public String getHandleType() {
        return handleType;
    }
}
