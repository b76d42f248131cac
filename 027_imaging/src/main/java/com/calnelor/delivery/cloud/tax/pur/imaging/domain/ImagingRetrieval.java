/*
 * Holds the parameters for viewing a bill's images. It carries tenant id and code, the bill
 * number, the user code and name meant for a watermark, and the source system. All fields are
 * Strings with no defaults or checks.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "影像调阅详情", description = "影像调阅详情")
public class ImagingRetrieval {
    @ApiModelProperty(value = "租户Id")
    private String tenantId;
    @ApiModelProperty(value = "租户Code")
    private String tenantCode;
    /**
     * The bill number lives in a field named requestNo, so callers holding a billCode must pass it
     * to setRequestNo.
     */
    @ApiModelProperty(value = "单据号")
    private String requestNo;
    /**
     * Both watermark fields start null, and nothing here fills them.
     */
    @ApiModelProperty(value = "用户编码（用于水印）")
    private String userCode;
    @ApiModelProperty(value = "用户名称（用于水印）")
    private String userName;
    @ApiModelProperty(value = "系统来源")
    private String systemOrig;

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSystemOrig(String systemOrig) {
        this.systemOrig = systemOrig;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getSystemOrig() {
        return systemOrig;
    }
}
