package com.calnelor.delivery.cloud.tax.sale.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.calnelor.core.remote.domain.sellerInvoice.InvoiceMain;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;
import java.util.List;

/**
 * With callSuper = false, equals and hashCode compare only the fields declared here, so two
 * objects that differ only in inherited InvoiceMain fields are equal.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@TableName(value = "seller_invoice_main")
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class SellerInvoiceMain extends InvoiceMain {

    /**
     * 主键，自增
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 作废过程状态
     */
    private Integer invalidProcessStatus;

    /**
     * 作废备注
     */
    private String invalidProcessRemark;

    /**
     * 红冲过程状态
     */
    private Integer redProcessStatus;

    /**
     * 红冲备注
     */
    private String redProcessRemark;

    /**
     * 推送状态
     */
    private String pushStatus;

    /**
     * 推送结果
     */
    private String pushResult;

    /**
     * 上推送时间
     */
    private Date pushDate;

    /* ---------------- 以下字段无入库 --------------------------------------- */

    @TableField(exist = false)
    private String tmpJson;

    @TableField(exist = false)
    private Date paperDrewEndDate;

    /**
     * Not mapped to a column, so this list is filled or saved only by code that sets it, never by
     * queries on this table.
     */
    @TableField(exist = false)
    private List<SellerInvoiceDetails> sellerInvoiceDetailList;

}
