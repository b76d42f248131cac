/*
 * Describes a request to attach files to a bill. It carries tenant and user identity, the bill's
 * code, status and type, a business number, and the file list. fileOperationType selects the
 * operation, and coverBusinessFileType limits a cover to certain businessFileType values of the
 * files. Setters only assign, with no validation or defaults, so every value reaches the consumer
 * exactly as given.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.domain;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class ImagingFileMount {
    @ApiModelProperty(value = "租户id")
    private String tenantId;
    @ApiModelProperty(value = "租户code")
    private String tenantCode;
    @ApiModelProperty(value = "用户code")
    private String userCode;
    @ApiModelProperty(value = "单据号")
    private String billCode;
    /**
     * Status is a String, so codes travel as text, e.g. "4" rather than 4.
     */
    @ApiModelProperty(value = "单据状态：0-待提交,1-已完成,2暂挂起,3-已锁定,4-已退回,5已作废,6已提交")
    private String billStatus;
    @ApiModelProperty(value = "单据类型")
    private String billCodeType;
    @ApiModelProperty(value = "业务单号: 应付单号/付款单号")
    private String settlementNo;
    /**
     * Any string is accepted; the class does not restrict it to the two listed values.
     */
    @ApiModelProperty(value = "操作类型:cover-覆盖,hook-挂接")
    private String fileOperationType;
    /**
     * Entries are meant to match AttachFile.businessFileType values. A null list and an empty list
     * are separate states that a reader may treat differently.
     */
    @ApiModelProperty(value = "覆盖文件类型: 空为覆盖所有类型。audit 审批文件，cover 封面文件，attach 附件文件，coverAudit 封面审批文件")
    private List<String> coverBusinessFileType;
    @ApiModelProperty(value = "系统来源")
    private String systemOrig;
    /**
     * setFiles stores the caller's list itself, so later changes to that list are visible through
     * this object.
     */
    @ApiModelProperty(value = "附件清单")
    private List<AttachFile> files;

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getBillCode() {
        return billCode;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public String getBillCodeType() {
        return billCodeType;
    }

    public String getSettlementNo() {
        return settlementNo;
    }

    public String getFileOperationType() {
        return fileOperationType;
    }

    public List<String> getCoverBusinessFileType() {
        return coverBusinessFileType;
    }

    public String getSystemOrig() {
        return systemOrig;
    }

    public List<AttachFile> getFiles() {
        return files;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public void setBillCodeType(String billCodeType) {
        this.billCodeType = billCodeType;
    }

    public void setSettlementNo(String settlementNo) {
        this.settlementNo = settlementNo;
    }

    public void setFileOperationType(String fileOperationType) {
        this.fileOperationType = fileOperationType;
    }

    public void setCoverBusinessFileType(List<String> coverBusinessFileType) {
        this.coverBusinessFileType = coverBusinessFileType;
    }

    public void setSystemOrig(String systemOrig) {
        this.systemOrig = systemOrig;
    }

    public void setFiles(List<AttachFile> files) {
        this.files = files;
    }

    /**
     * One file entry. Both fileUrl and fileStream can be held, and nothing here requires exactly
     * one of them to be set.
     */
    public static class AttachFile {
        @ApiModelProperty(value = "文件名称")
        private String fileName;
        @ApiModelProperty(value = "文件类型：.doc，.xls，.ppt，.pdf，.jpg，.png，.jpeg")
        private String fileType;
        @ApiModelProperty(value = "文件地址-URL")
        private String fileUrl;
        @ApiModelProperty(value = "文件地址-Base64")
        private String fileStream;
        /**
         * Integer, so besides 0 and 1 it can be null when not set.
         */
        @ApiModelProperty(value = "是否转换图片：0-否，1-是")
        private Integer isTransform;
        /**
         * Same vocabulary as the outer coverBusinessFileType list, which filters on this value.
         */
        @ApiModelProperty(value = "业务文件类型：audit 审批文件，cover 封面文件，attach 附件文件，coverAudit 封面审批文件")
        private String businessFileType;
        /**
         * A single String, unlike the outer list of files.
         */
        @ApiModelProperty(value = "附件清单")
        private String attachmentName;

        public String getFileName() {
            return fileName;
        }

        public String getFileType() {
            return fileType;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getFileStream() {
            return fileStream;
        }

        public Integer getIsTransform() {
            return isTransform;
        }

        public String getBusinessFileType() {
            return businessFileType;
        }

        public String getAttachmentName() {
            return attachmentName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setFileStream(String fileStream) {
            this.fileStream = fileStream;
        }

        public void setIsTransform(Integer isTransform) {
            this.isTransform = isTransform;
        }

        public void setBusinessFileType(String businessFileType) {
            this.businessFileType = businessFileType;
        }

        public void setAttachmentName(String attachmentName) {
            this.attachmentName = attachmentName;
        }
    }
}
