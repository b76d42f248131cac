/*
 * Common base for every item stored against a scanned reimbursement bill. It holds the item's own
 * generated id, the owning bill's id and code, the linked invoice and image, an invoice type code,
 * and where the item appears by batch, page and order number. Subclasses add content-specific
 * fields: BillInvoiceMain adds invoice data and BillTicketAttach adds a parent image link. It only
 * stores values through setters and getters.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * Abstract, so only a concrete item type is ever created. It is Serializable without a
 * serialVersionUID, so the runtime derives one from the class structure, and adding or removing a
 * field changes it.
 */
public abstract class BillItem implements Serializable {

    /**
     * 主键id
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "单据主键")
    private Long billId;

    @ApiModelProperty(value = "单据号")
    private String billCode;

    @ApiModelProperty(value = "发票id")
    private Long invoiceId;
    /**
     * 影像id
     */
    @ApiModelProperty(value = "影像id")
    private Long imageId;
    /**
     * 发票类型
     */
    @ApiModelProperty(value = "发票类型 s-专票,c-普票,ce-电子发票,j-机动车发票,cj-卷票,se-电子专票,a-其他发票,xhqd-销货清单, fj-附件")
    private String invoiceType;
    /**
     * 影像地址
     */
    @ApiModelProperty(value = "影像url")
    private String imageUrl;
    /**
     * 批次号
     */
    @ApiModelProperty(value = "批次号")
    private long batchNo;
    /**
     * 页号
     */
    @ApiModelProperty(value = "页号")
    private Integer pageNo;

    /**
     * 序号
     */
    @ApiModelProperty(value = "序号")
    private Integer orderNum;
    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createTime;

    public void setId(final Long id) {
        this.id = id;
    }

    public void setBillId(final Long billId) {
        this.billId = billId;
    }

    public void setBillCode(final String billCode) {
        this.billCode = billCode;
    }

    public void setInvoiceId(final Long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setImageId(final Long imageId) {
        this.imageId = imageId;
    }

    public void setInvoiceType(final String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setBatchNo(final long batchNo) {
        this.batchNo = batchNo;
    }

    public void setPageNo(final Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setOrderNum(final Integer orderNum) {
        this.orderNum = orderNum;
    }

    public void setCreateTime(final LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public Long getBillId() {
        return billId;
    }

    public String getBillCode() {
        return billCode;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    public Long getImageId() {
        return imageId;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getBatchNo() {
        return batchNo;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }
}
