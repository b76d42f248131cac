/*
 * Holds one row of the purchaser_invoice_compliance table: a single numbered piece of
 * non-compliance text tied to an invoice id. Several rows can share an invoiceId and are told
 * apart by seqNum. MyBatis-Plus maps the class through its table and key annotations, and the
 * accessors copy values in and out unchanged.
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
 * PurchaserInvoiceComplianceEntity对象
 * 发票不合规记录表
 * </p>
 *
 */
@TableName("purchaser_invoice_compliance")
@ApiModel(value="PurchaserInvoiceComplianceEntity对象", description="发票不合规记录表")
public class PurchaserInvoiceComplianceEntity implements Serializable {

    private static final long serialVersionUID=1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "发票ID")
    private Long invoiceId;

    /**
     * Sequence number among one invoice's records; nothing here keeps it unique or gapless, so any
     * ordering relies on the values callers assign.
     */
    @ApiModelProperty(value = "序号")
    private Integer seqNum;

    @ApiModelProperty(value = "不合规内容")
    private String content;

    /**
     * Only a creation time is kept, unlike the image table, which also records an update time.
     */
    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createTime;

  
    public void setId(final Long id) {
        this.id = id;
    }

    public void setInvoiceId(final Long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setSeqNum(final Integer seqNum) {
        this.seqNum = seqNum;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setCreateTime(final LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    public Integer getSeqNum() {
        return seqNum;
    }

    public String getContent() {
        return content;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }
}
