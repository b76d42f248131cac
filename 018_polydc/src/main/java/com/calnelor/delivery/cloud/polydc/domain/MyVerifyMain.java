/*
 * Extends the inherited verification record with six verification fields: status, operator name,
 * request and response times, result remark and status detail code. Hand-written accessors expose
 * them. equals, canEqual and hashCode apply one pattern to exactly these six fields, which keeps
 * them consistent with each other. Inherited fields take no part in equality, hashing or the
 * generated toString.
 */
package com.calnelor.delivery.cloud.polydc.domain;

import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyMain;

import io.swagger.annotations.ApiModelProperty;
import lombok.ToString;

/**
 * Because callSuper is not set, Lombok's toString lists only the six fields declared in this
 * class.
 */
@ToString
public class MyVerifyMain extends VerifyMain {
    /**
     * 查验状态 0-未查验(默认) 1-待查验 2-查验中 3-查验成功 4-查验失败
     */
    @ApiModelProperty("查验状态 0-未查验(默认) 1-待查验 2-查验中 3-查验成功 4-查验失败")
    private Integer verifyStatus;
    /**
     * 查验操作人姓名
     */
    @ApiModelProperty("查验操作人姓名")
    private String verifyUserName;
    /**
     * 查验请求时间
     */
    @ApiModelProperty("查验请求时间")
    private String verifyRequestTime;
    /**
     * 查验返回时间
     */
    @ApiModelProperty("查验返回时间")
    private String verifyResponseTime;
    /**
     * 查验结果
     */
    @ApiModelProperty("查验结果")
    private String verifyRemark;
    /**
     * 税件反馈的状态码
     */
    @ApiModelProperty("税件反馈的状态码")
    private String verifyStatusDetail;

    public Integer getVerifyStatus() {
        return verifyStatus;
    }

    public String getVerifyUserName() {
        return verifyUserName;
    }

    public String getVerifyRequestTime() {
        return verifyRequestTime;
    }

    public String getVerifyResponseTime() {
        return verifyResponseTime;
    }

    public String getVerifyRemark() {
        return verifyRemark;
    }

    public String getVerifyStatusDetail() {
        return verifyStatusDetail;
    }

    public void setVerifyStatus(final Integer verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public void setVerifyUserName(final String verifyUserName) {
        this.verifyUserName = verifyUserName;
    }

    public void setVerifyRequestTime(final String verifyRequestTime) {
        this.verifyRequestTime = verifyRequestTime;
    }

    public void setVerifyResponseTime(final String verifyResponseTime) {
        this.verifyResponseTime = verifyResponseTime;
    }

    public void setVerifyRemark(final String verifyRemark) {
        this.verifyRemark = verifyRemark;
    }

    public void setVerifyStatusDetail(final String verifyStatusDetail) {
        this.verifyStatusDetail = verifyStatusDetail;
    }

    /**
     * Each field is read through its getter, so a subclass that overrides a getter changes what
     * gets compared. Fields are checked in declaration order, and the first mismatch returns
     * false.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof MyVerifyMain)) return false;
        final MyVerifyMain other = (MyVerifyMain) o;
        // Asking the other object's canEqual keeps equality symmetric. A subclass that overrides
        // canEqual to reject MyVerifyMain is never equal to one, even though the instanceof check
        // above passes.
        if (!other.canEqual((Object) this)) return false;
        final Object this$verifyStatus = this.getVerifyStatus();
        final Object other$verifyStatus = other.getVerifyStatus();
        // Two nulls count as equal, while a null on only one side is a mismatch. The same rule
        // applies to each field below.
        if (this$verifyStatus == null ? other$verifyStatus != null : !this$verifyStatus.equals(other$verifyStatus)) return false;
        final Object this$verifyUserName = this.getVerifyUserName();
        final Object other$verifyUserName = other.getVerifyUserName();
        if (this$verifyUserName == null ? other$verifyUserName != null : !this$verifyUserName.equals(other$verifyUserName)) return false;
        final Object this$verifyRequestTime = this.getVerifyRequestTime();
        final Object other$verifyRequestTime = other.getVerifyRequestTime();
        if (this$verifyRequestTime == null ? other$verifyRequestTime != null : !this$verifyRequestTime.equals(other$verifyRequestTime)) return false;
        final Object this$verifyResponseTime = this.getVerifyResponseTime();
        final Object other$verifyResponseTime = other.getVerifyResponseTime();
        if (this$verifyResponseTime == null ? other$verifyResponseTime != null : !this$verifyResponseTime.equals(other$verifyResponseTime)) return false;
        final Object this$verifyRemark = this.getVerifyRemark();
        final Object other$verifyRemark = other.getVerifyRemark();
        if (this$verifyRemark == null ? other$verifyRemark != null : !this$verifyRemark.equals(other$verifyRemark)) return false;
        final Object this$verifyStatusDetail = this.getVerifyStatusDetail();
        final Object other$verifyStatusDetail = other.getVerifyStatusDetail();
        if (this$verifyStatusDetail == null ? other$verifyStatusDetail != null : !this$verifyStatusDetail.equals(other$verifyStatusDetail)) return false;
        return true;
    }

    /**
     * A subclass that adds fields can override this to accept only its own type, and the call in
     * equals then honours that in both directions.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof MyVerifyMain;
    }

    @Override
    public int hashCode() {
        // Folds the six fields in the same order as equals, multiplying the running value by 59
        // and adding each field's hash, or 43 for null. With the first two fields null, 1*59+43
        // gives 102, and 102*59+43 gives 6061. Later steps can overflow, and int arithmetic wraps
        // silently.
        final int PRIME = 59;
        int result = 1;
        final Object $verifyStatus = this.getVerifyStatus();
        result = result * PRIME + ($verifyStatus == null ? 43 : $verifyStatus.hashCode());
        final Object $verifyUserName = this.getVerifyUserName();
        result = result * PRIME + ($verifyUserName == null ? 43 : $verifyUserName.hashCode());
        final Object $verifyRequestTime = this.getVerifyRequestTime();
        result = result * PRIME + ($verifyRequestTime == null ? 43 : $verifyRequestTime.hashCode());
        final Object $verifyResponseTime = this.getVerifyResponseTime();
        result = result * PRIME + ($verifyResponseTime == null ? 43 : $verifyResponseTime.hashCode());
        final Object $verifyRemark = this.getVerifyRemark();
        result = result * PRIME + ($verifyRemark == null ? 43 : $verifyRemark.hashCode());
        final Object $verifyStatusDetail = this.getVerifyStatusDetail();
        result = result * PRIME + ($verifyStatusDetail == null ? 43 : $verifyStatusDetail.hashCode());
        return result;
    }

}
