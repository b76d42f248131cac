/*
 * Holds one row of the purchaser_invoice_attach_image table, linking an invoice id to an image id
 * together with the image path, source and status. MyBatis-Plus takes the table name and the
 * auto-increment key from the annotations, and fills and reads the other fields through plain
 * setters and getters that neither check nor convert values. The Swagger annotations only describe
 * the fields for API documentation.
 */
package com.calnelor.delivery.cloud.gen.purchaser.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * PurchaserInvoiceAttachImageEntity对象
 * 发票附件影像信息表
 * </p>
 *
 */
@TableName("purchaser_invoice_attach_image")
@ApiModel(value="PurchaserInvoiceAttachImageEntity对象", description="发票附件影像信息表")
public class PurchaserInvoiceAttachImageEntity implements Serializable {

    /**
     * Fixed serialization version, so Java serialization accepts streams written with a different
     * field layout and leaves missing fields null instead of rejecting them.
     */
    private static final long serialVersionUID=1L;

    /**
     * The database assigns this key on insert (IdType.AUTO), so it stays null on a new object
     * until MyBatis-Plus writes the generated value back after the insert.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "发票ID")
    private Long invoiceId;

    @ApiModelProperty(value = "影像ID")
    private Long imageId;

    /**
     * Source code: 0 for recognition (the documented default) and 1 for upload on the detail page;
     * the field starts null and any Integer is accepted, so the default comes from outside this
     * class.
     */
    @ApiModelProperty(value = "影像来源 0-识别（默认） 1-详情页上传")
    private Integer imageFrom;

    @ApiModelProperty(value = "影像路径")
    private String imageUrl;

    /**
     * Status code: 0 normal (default) and 1 deleted, so deletion is marked by setting 1 here; as
     * with imageFrom, no range is checked.
     */
    @ApiModelProperty(value = "影像状态  0-正常（默认）  1-删除")
    private Integer imageStatus;

    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createTime;

    @ApiModelProperty(value = "修改时间")
    private LocalDateTime updateTime;

  
    public void setId(final Long id) {
        this.id = id;
    }

    public void setInvoiceId(final Long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setImageId(final Long imageId) {
        this.imageId = imageId;
    }

    public void setImageFrom(final Integer imageFrom) {
        this.imageFrom = imageFrom;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageStatus(final Integer imageStatus) {
        this.imageStatus = imageStatus;
    }

    public void setCreateTime(final LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(final LocalDateTime updateTime) {
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    public Long getImageId() {
        return imageId;
    }

    public Integer getImageFrom() {
        return imageFrom;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getImageStatus() {
        return imageStatus;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public LocalDateTime getUpdateTime() {
        return updateTime;
    }
}
