/*
 * MyBatis-Plus entity for table purchaser_invoice_compliance, where each row is one non-compliance
 * item of an invoice. An invoice can have several rows under one invoiceId, and seqNum numbers
 * them.
 */
package com.calnelor.delivery.cloud.tax.pur.api.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 发票不合规记录
 */
@Data
@TableName("purchaser_invoice_compliance")
public class InvoiceCompliance implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Left to database auto-increment (IdType.AUTO), so it is null until the row is inserted.
     */
    @ApiModelProperty("主键")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("发票ID")
    private Long invoiceId;

    @ApiModelProperty("序号")
    private Integer seqNum;

    @ApiModelProperty("不合规内容")
    private String content;

    @ApiModelProperty("创建时间")
    private LocalDateTime createTime;
}
