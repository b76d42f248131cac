/*
 * Maps one row of the ticket_bill_file table, a file attached to a bill, identified by billCode
 * and settlementNo. The file itself is carried either as a URL or as Base64 text. This is a plain
 * mutable bean that MyBatis-Plus reads and writes through the annotations and that is documented
 * for Swagger. It has no logic beyond its setters and getters.
 */
package com.calnelor.delivery.cloud.gen.imaging.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * Binds every MyBatis-Plus mapper call for this type to ticket_bill_file, with each column name
 * quoted in backticks for MySQL.
 */
@TableName("ticket_bill_file")
@ApiModel(value = "TicketBillFileEntity对象", description = "单据挂载的文件")
public class TicketBillFileEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Database auto-increment key: id is null before an insert and is filled from the generated
     * key afterwards.
     */
    @ApiModelProperty("主键ID")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("附件名称")
    @TableField("`attachment_name`")
    private String attachmentName;

    @ApiModelProperty("单据号")
    @TableField("`bill_code`")
    private String billCode;

    /**
     * The description names audit, cover, attach and coverAudit as the values, but the String
     * column accepts any text and nothing here restricts it.
     */
    @ApiModelProperty("业务文件类型audit审批文件cover封面文件attach附件文件coverAudit 封面审批文件")
    @TableField("`business_file_type`")
    private String businessFileType;

    @ApiModelProperty("创建时间")
    @TableField("`create_date`")
    private LocalDateTime createDate;

    /**
     * Raw JSON text for attributes that have no column of their own; callers serialize and parse
     * it.
     */
    @ApiModelProperty("非标属性存入JSON中")
    @TableField("`extra_data`")
    private String extraData;

    @ApiModelProperty("文件名称")
    @TableField("`file_name`")
    private String fileName;

    /**
     * According to the description, the file content is kept inline as Base64 text, so one row can
     * be large; fileUrl is the other way to reach the file.
     */
    @ApiModelProperty("文件地址-Base64")
    @TableField("`file_stream`")
    private String fileStream;

    /**
     * The description lists extensions with a leading dot, such as .pdf and .jpg, so code
     * comparing this value should include the dot.
     */
    @ApiModelProperty("文件类型：.doc，.xls，.ppt，.pdf，.jpg，.png，.jpeg")
    @TableField("`file_type`")
    private String fileType;

    @ApiModelProperty("文件地址-URL")
    @TableField("`file_url`")
    private String fileUrl;

    /**
     * Unlike the Integer 0/1 flags in the other entities, this flag is a String, so code must
     * compare it against "1" and not the number 1.
     */
    @ApiModelProperty("是否转换图片：0-否，1-是")
    @TableField("`is_transform`")
    private String isTransform;

    @ApiModelProperty("业务单号")
    @TableField("`settlement_no`")
    private String settlementNo;

    /**
     * settlementNo and systemOrig use the same column names as in the bill main record.
     */
    @ApiModelProperty("系统来源")
    @TableField("`system_orig`")
    private String systemOrig;

    @ApiModelProperty("更新时间")
    @TableField("`update_date`")
    private LocalDateTime updateDate;

    public void setId(final Long id) {
        this.id = id;
    }

    public void setAttachmentName(final String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public void setBillCode(final String billCode) {
        this.billCode = billCode;
    }

    public void setBusinessFileType(final String businessFileType) {
        this.businessFileType = businessFileType;
    }

    public void setCreateDate(final LocalDateTime createDate) {
        this.createDate = createDate;
    }

    public void setExtraData(final String extraData) {
        this.extraData = extraData;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    /**
     * Stores the given text as it is; no decoding or size check happens here.
     */
    public void setFileStream(final String fileStream) {
        this.fileStream = fileStream;
    }

    public void setFileType(final String fileType) {
        this.fileType = fileType;
    }

    public void setFileUrl(final String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setIsTransform(final String isTransform) {
        this.isTransform = isTransform;
    }

    public void setSettlementNo(final String settlementNo) {
        this.settlementNo = settlementNo;
    }

    public void setSystemOrig(final String systemOrig) {
        this.systemOrig = systemOrig;
    }

    public void setUpdateDate(final LocalDateTime updateDate) {
        this.updateDate = updateDate;
    }

    public Long getId() {
        return id;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public String getBillCode() {
        return billCode;
    }

    public String getBusinessFileType() {
        return businessFileType;
    }

    public LocalDateTime getCreateDate() {
        return createDate;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileStream() {
        return fileStream;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getIsTransform() {
        return isTransform;
    }

    public String getSettlementNo() {
        return settlementNo;
    }

    public String getSystemOrig() {
        return systemOrig;
    }

    public LocalDateTime getUpdateDate() {
        return updateDate;
    }
}
