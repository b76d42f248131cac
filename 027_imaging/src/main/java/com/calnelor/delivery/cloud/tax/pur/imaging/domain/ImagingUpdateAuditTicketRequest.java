/*
 * Identifies which of a bill's images get a final-audit return status. It also records the tenant
 * and the acting user by id, code and name.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "审核完成发票退回", description = "审核完成发票退回")
public class ImagingUpdateAuditTicketRequest {
    @ApiModelProperty(value = "租户Id")
    private String tenantId;
    @ApiModelProperty(value = "租户Code")
    private String tenantCode;
    @ApiModelProperty(value = "业务单号")
    private String billCode;
    /**
     * Setter keeps the caller's list by reference. Null and an empty list are distinct states.
     */
    @ApiModelProperty(value = "影像id集合")
    private List<String> imageIds;
    /**
     * Flag is a String, so it is "0" or "1" as text, not a boolean.
     */
    @ApiModelProperty(value = "终审退回状态：0-未退回，1-已退回")
    private String auditBackStatus;
    /**
     * userId, userCode and userName are set separately, and nothing keeps them consistent with
     * each other.
     */
    @ApiModelProperty(value = "用户id")
    private String userId;
    @ApiModelProperty(value = "用户编码")
    private String userCode;
    @ApiModelProperty(value = "用户名称")
    private String userName;

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public void setImageIds(List<String> imageIds) {
        this.imageIds = imageIds;
    }

    public void setAuditBackStatus(String auditBackStatus) {
        this.auditBackStatus = auditBackStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public String getBillCode() {
        return billCode;
    }

    public List<String> getImageIds() {
        return imageIds;
    }

    public String getAuditBackStatus() {
        return auditBackStatus;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }
}
