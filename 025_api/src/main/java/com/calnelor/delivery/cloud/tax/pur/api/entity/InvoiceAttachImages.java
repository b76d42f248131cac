/*
 * MyBatis-Plus entity for table purchaser_invoice_attach_image that links one image to an invoice
 * through invoiceId and records the image's source, path, status and type. Lombok @Data generates
 * the accessors, equals and hashCode.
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
 * 发票附件影像
 */
@Data
@TableName("purchaser_invoice_attach_image")
public class InvoiceAttachImages implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the id to the database's auto-increment, so it stays null on a new object
     * until the row is inserted.
     */
    @ApiModelProperty("主键")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("发票ID")
    private Long invoiceId;

    @ApiModelProperty("影像ID")
    private Long imageId;

    @ApiModelProperty("影像来源 0-识别（默认） 1-详情页上传")
    private Integer imageFrom;

    @ApiModelProperty("影像路径")
    private String imageUrl;

    @ApiModelProperty("影像状态  0-正常（默认）  1-删除")
    private Integer imageStatus;

    @ApiModelProperty("影像类型 1-识别发票 2-识别抵扣联 3-附件")
    private String imageType;

    @ApiModelProperty("创建时间")
    private LocalDateTime createTime;

    @ApiModelProperty("修改时间")
    private LocalDateTime updateTime;
}
