/*
 * Maps one row of the ticket_attachment table for MyBatis-Plus and describes it for Swagger API
 * docs, as a plain mutable bean with one setter and one getter per column. Each row ties a scanned
 * image (imageId) to a bill through billCode and batchNo. It can also tie that image to an invoice
 * through invoiceId and parentImageId. Every field is a wrapper type, so any of them may be null,
 * including id before the database assigns it.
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
 * This table name binds every CRUD call of a MyBatis-Plus mapper for this type to
 * ticket_attachment, so renaming the table means changing only this annotation.
 */
@TableName("ticket_attachment")
@ApiModel(value = "TicketAttachmentEntity对象", description = "附件")
public class TicketAttachmentEntity implements Serializable {

    /**
     * Fixed at 1 so that serialized instances stay readable across builds; change it only when a
     * field change must break serialized compatibility.
     */
    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key to the database's auto-increment, so id stays null until an
     * insert and is then filled from the generated key.
     */
    @ApiModelProperty("主键ID")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * Column names are wrapped in backticks, which is MySQL identifier quoting, so the SQL that
     * MyBatis-Plus builds stays valid even for names that clash with keywords.
     */
    @ApiModelProperty("批次号")
    @TableField("`batch_no`")
    private Long batchNo;

    @ApiModelProperty("单据号")
    @TableField("`bill_code`")
    private String billCode;

    @ApiModelProperty("时间戳")
    @TableField("`create_time`")
    private LocalDateTime createTime;

    @ApiModelProperty("影像id")
    @TableField("`image_id`")
    private Long imageId;

    @ApiModelProperty("发票id")
    @TableField("`invoice_id`")
    private Long invoiceId;

    /**
     * The description gives fj as the value for an attachment, but the column is a free String and
     * nothing here checks the value.
     */
    @ApiModelProperty("发票类型\tfj-附件")
    @TableField("`invoice_type`")
    private String invoiceType;

    /**
     * This flag and isChange are Integer rather than boolean: the description gives 0 for no and 1
     * for yes, and null means unset.
     */
    @ApiModelProperty("新增标识:0否 1是")
    @TableField("`is_add`")
    private Integer isAdd;

    @ApiModelProperty("修改标识:0否 1是")
    @TableField("`is_change`")
    private Integer isChange;

    /**
     * orderNum and pageNo are plain Integers with no range check, so ordering and paging the
     * images is left to callers.
     */
    @ApiModelProperty("排序号")
    @TableField("`order_num`")
    private Integer orderNum;

    @ApiModelProperty("当前页")
    @TableField("`page_no`")
    private Integer pageNo;

    /**
     * When an attachment hangs on an invoice, the description says this holds the invoice's image
     * id, so it points at another image and not at this row's imageId.
     */
    @ApiModelProperty("父影像ID,为附件场景会挂在发票上,此parentImageId为发票影像id")
    @TableField("`parent_image_id`")
    private Long parentImageId;

    /**
     * Although it is described as a timestamp, the scan time is kept as a String, unlike
     * createTime, so sorting or comparing it means the caller must parse it first.
     */
    @ApiModelProperty("扫描时间(时间戳)")
    @TableField("`scan_time`")
    private String scanTime;

    @ApiModelProperty("扫描人id")
    @TableField("`scan_user_id`")
    private String scanUserId;

    @ApiModelProperty("扫描人名称")
    @TableField("`scan_user_name`")
    private String scanUserName;

    /**
     * Holds JSON as raw text for attributes that have no column of their own; nothing in this
     * class parses or validates it.
     */
    @ApiModelProperty("非标属性存入JSON字段")
    @TableField("`extra_data`")
    private String extraData;

    public void setId(final Long id) {
        this.id = id;
    }

    public void setBatchNo(final Long batchNo) {
        this.batchNo = batchNo;
    }

    public void setBillCode(final String billCode) {
        this.billCode = billCode;
    }

    public void setCreateTime(final LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public void setImageId(final Long imageId) {
        this.imageId = imageId;
    }

    public void setInvoiceId(final Long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setInvoiceType(final String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setIsAdd(final Integer isAdd) {
        this.isAdd = isAdd;
    }

    public void setIsChange(final Integer isChange) {
        this.isChange = isChange;
    }

    public void setOrderNum(final Integer orderNum) {
        this.orderNum = orderNum;
    }

    public void setPageNo(final Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setParentImageId(final Long parentImageId) {
        this.parentImageId = parentImageId;
    }

    public void setScanTime(final String scanTime) {
        this.scanTime = scanTime;
    }

    public void setScanUserId(final String scanUserId) {
        this.scanUserId = scanUserId;
    }

    public void setScanUserName(final String scanUserName) {
        this.scanUserName = scanUserName;
    }

    public void setExtraData(final String extraData) {
        this.extraData = extraData;
    }

    public Long getId() {
        return id;
    }

    public Long getBatchNo() {
        return batchNo;
    }

    public String getBillCode() {
        return billCode;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public Long getImageId() {
        return imageId;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public Integer getIsAdd() {
        return isAdd;
    }

    public Integer getIsChange() {
        return isChange;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public Long getParentImageId() {
        return parentImageId;
    }

    public String getScanTime() {
        return scanTime;
    }

    public String getScanUserId() {
        return scanUserId;
    }

    public String getScanUserName() {
        return scanUserName;
    }

    public String getExtraData() {
        return extraData;
    }
}
