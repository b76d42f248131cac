/*
 * Maps the shared InvoiceDetails line-item fields onto table purchaser_invoice_details and adds
 * only a database-generated id. Because callSuper = true, equals and hashCode include the
 * inherited fields.
 */
package com.calnelor.delivery.cloud.tax.pur.api.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.calnelor.core.remote.domain.purchaser.InvoiceDetails;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 进项发票明细
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("purchaser_invoice_details")
public class PurchaserInvoiceDetails extends InvoiceDetails {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
}
