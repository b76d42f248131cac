/*
 * Carries one row of seller_invoice_relation, which links an invoice header through invoiceId, a
 * Long like SellerInvoiceMainEntity's id, to a business item and to its invoice and pre-invoice
 * item identifiers. Each row also holds the item's three amounts and a creation time. It is a
 * plain MyBatis-Plus entity with a database-generated key and an unchecked setter and getter per
 * field.
 */
package com.calnelor.delivery.cloud.gen.seller.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@TableName("seller_invoice_relation")
@ApiModel(value = "SellerInvoiceRelationEntity对象", description = "")
public class SellerInvoiceRelationEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until the row is inserted; IdType.AUTO lets the database generate it and MyBatis-Plus
     * writes it back.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * Same type as the header's id, but nothing here checks that a header with this id exists.
     */
    @ApiModelProperty(value = "发票主表ID")
    private Long invoiceId;

    @ApiModelProperty(value = "预制发票明细ID")
    private String preInvoiceItemId;

    /**
     * A Long, while preInvoiceItemId and invoiceItemId are Strings, so each must be compared with
     * a value of its own type.
     */
    @ApiModelProperty(value = "明细编号ID")
    private Long salesbillItemId;

    @ApiModelProperty(value = "明细编号")
    private String salesbillItemNo;

    @ApiModelProperty(value = "业务单号")
    private String salesbillNo;

    @ApiModelProperty(value = "发票明细ID")
    private String invoiceItemId;

    /**
     * The product in the annotation is not computed here. A quantity of 2 at 56.50 gives 113.00
     * only if the caller stores that value, and nothing checks that the three amounts agree.
     */
    @ApiModelProperty(value = "含税金额   数量*含税单价")
    private BigDecimal amountWithTax;

    @ApiModelProperty(value = "不含税金额")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty(value = "税额")
    private BigDecimal taxAmount;

    /**
     * Rows carry only a creation time, with no update timestamp.
     */
    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createDate;

    public void setId(final Long id) {
        this.id = id;
    }

    public void setInvoiceId(final Long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setPreInvoiceItemId(final String preInvoiceItemId) {
        this.preInvoiceItemId = preInvoiceItemId;
    }

    public void setSalesbillItemId(final Long salesbillItemId) {
        this.salesbillItemId = salesbillItemId;
    }

    public void setSalesbillItemNo(final String salesbillItemNo) {
        this.salesbillItemNo = salesbillItemNo;
    }

    public void setSalesbillNo(final String salesbillNo) {
        this.salesbillNo = salesbillNo;
    }

    public void setInvoiceItemId(final String invoiceItemId) {
        this.invoiceItemId = invoiceItemId;
    }

    public void setAmountWithTax(final BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    public void setAmountWithoutTax(final BigDecimal amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    public void setTaxAmount(final BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setCreateDate(final LocalDateTime createDate) {
        this.createDate = createDate;
    }

    /**
     * Each getter returns the stored value, or null for any field never set.
     */
    public Long getId() {
        return id;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    public String getPreInvoiceItemId() {
        return preInvoiceItemId;
    }

    public Long getSalesbillItemId() {
        return salesbillItemId;
    }

    public String getSalesbillItemNo() {
        return salesbillItemNo;
    }

    public String getSalesbillNo() {
        return salesbillNo;
    }

    public String getInvoiceItemId() {
        return invoiceItemId;
    }

    public BigDecimal getAmountWithTax() {
        return amountWithTax;
    }

    public BigDecimal getAmountWithoutTax() {
        return amountWithoutTax;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public LocalDateTime getCreateDate() {
        return createDate;
    }
}
