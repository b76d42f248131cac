/*
 * Row model for the purchaser_invoice_main table: it adds a database id, push and business
 * results, image ids and timestamps to the inherited InvoiceMain fields, and Lombok generates its
 * accessors.
 */
package com.calnelor.delivery.cloud.tax.pur.api.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.calnelor.core.remote.domain.purchaser.InvoiceMain;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

@Data
@TableName("purchaser_invoice_main")
public class PurchaserInvoiceMain extends InvoiceMain {

    private static final long serialVersionUID = 1L;

    /**
     * The database's auto-increment assigns this on insert, so leave it null for a new row.
     */
    @ApiModelProperty("主键")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String pushStatus;

    private String pushResult;

    private String businessResult;

    /**
     * Not a column, so MyBatis-Plus leaves it out of inserts, updates and selects.
     */
    @TableField(exist = false)
    private String orgCode;

    private Date pushDate;

    private String recogInvoiceImageId;

    private String recogDeductionImageId;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    /**
     * Also not a column, so line items are stored and loaded through their own table.
     */
    @TableField(exist = false)
    private List<PurchaserInvoiceDetails> details;

}
