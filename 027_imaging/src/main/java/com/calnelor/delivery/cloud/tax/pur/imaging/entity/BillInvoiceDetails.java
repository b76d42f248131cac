/*
 * Holds one line item of an invoice attached to a bill. Each item records the goods name, spec,
 * unit, quantity, tax rate with a zero-rate category code, unit price and three amounts, plus toll
 * fields: toll type, passage date range and plate number. Rows point back to their bill and
 * invoice through billId and billInvoiceId, and they also carry a batch number and page number.
 * The id is an auto-increment key mapped to column "id" by MyBatis-Plus. Every accessor just reads
 * or writes its field with no validation, conversion or defaulting, so null inputs are stored as
 * given.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * <p>
 * 报销单发票明细
 * </p>
 *
 */
@ApiModel(value = "BillInvoiceDetails对象", description = "报销单发票明细")
public class BillInvoiceDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 货物及服务名称
     */
    @ApiModelProperty(value = "货物及服务名称")
    private String cargoName;

    /**
     * 型号规格
     */
    @ApiModelProperty(value = "型号规格")
    private String itemSpec;

    /**
     * 数量单位
     */
    @ApiModelProperty(value = "数量单位")
    private String quantityUnit;

    /**
     * 数量
     */
    @ApiModelProperty(value = "数量")
    private BigDecimal quantity;

    /**
     * 税率
     */
    @ApiModelProperty(value = "税率")
    private String taxRate;

    /**
     * 零税率标志 0-非0税率（默认） 1-出口退税  2-免税  3-不征税   4-普通0税率
     */
    @ApiModelProperty(value = "零税率标志 0-非0税率（默认） 1-出口退税  2-免税  3-不征税   4-普通0税率")
    private Integer taxRateType;

    /**
     * 单价
     */
    @ApiModelProperty(value = "单价")
    private BigDecimal unitPrice;

    /**
     * 不含税金额
     */
    @ApiModelProperty(value = "不含税金额")
    private BigDecimal amountWithoutTax;

    /**
     * 税额
     */
    @ApiModelProperty(value = "税额")
    private BigDecimal taxAmount;

    /**
     * 含税金额
     */
    @ApiModelProperty(value = "含税金额")
    private BigDecimal amountWithTax;

    /**
     * 通行费类型
     */
    @ApiModelProperty(value = "通行费类型")
    private String type;

    /**
     * 通行日期起
     */
    @ApiModelProperty(value = "通行日期起")
    private String currentDateStart;

    /**
     * 通行日期止
     */
    @ApiModelProperty(value = "通行日期止")
    private String currentDateEnd;

    /**
     * 车牌号
     */
    @ApiModelProperty(value = "车牌号")
    private String licensePlateNum;

    /**
     * 主键
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 报销单主键
     */
    @ApiModelProperty(value = "报销单主键")
    private Long billId;

    /**
     * 发票主键
     */
    @ApiModelProperty(value = "发票主键")
    private Long billInvoiceId;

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
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createTime;

    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }

    public void setItemSpec(String itemSpec) {
        this.itemSpec = itemSpec;
    }

    public void setQuantityUnit(String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    /**
     * The BigDecimal is stored as given, so its scale is kept: 2 and 2.000 stay distinct values
     * here.
     */
    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    /**
     * The rate is kept as text and is never parsed, so any format the caller supplies is stored
     * unchanged.
     */
    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    /**
     * Expected codes are 0 to 4, as the field comment lists, but nothing here rejects other values
     * or null.
     */
    public void setTaxRateType(Integer taxRateType) {
        this.taxRateType = taxRateType;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * The three amounts are set independently. Any relation between them, such as 100.00 without
     * tax plus 13.00 tax giving 113.00 with tax, is left to callers.
     */
    public void setAmountWithoutTax(BigDecimal amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setAmountWithTax(BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    /**
     * The toll type is free text and is not checked against any list of codes.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * The start and end dates are strings, so they are not parsed here and their order is not
     * compared.
     */
    public void setCurrentDateStart(String currentDateStart) {
        this.currentDateStart = currentDateStart;
    }

    public void setCurrentDateEnd(String currentDateEnd) {
        this.currentDateEnd = currentDateEnd;
    }

    public void setLicensePlateNum(String licensePlateNum) {
        this.licensePlateNum = licensePlateNum;
    }

    /**
     * Leave this null before insert so the database can assign the key under IdType.AUTO.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * This holds the bill's key. Nothing here checks that a matching bill row exists.
     */
    public void setBillId(Long billId) {
        this.billId = billId;
    }

    /**
     * This holds the parent invoice's key, used alongside billId to group detail lines under one
     * invoice.
     */
    public void setBillInvoiceId(Long billInvoiceId) {
        this.billInvoiceId = billInvoiceId;
    }

    /**
     * Primitive long, so a row whose batch number was never set carries 0.
     */
    public void setBatchNo(long batchNo) {
        this.batchNo = batchNo;
    }

    /**
     * An Integer, so an unset page number reads null, whereas batchNo reads 0.
     */
    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Stored as given, so the caller must supply the creation time.
     */
    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public String getCargoName() {
        return cargoName;
    }

    public String getItemSpec() {
        return itemSpec;
    }

    public String getQuantityUnit() {
        return quantityUnit;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public String getTaxRate() {
        return taxRate;
    }

    /**
     * May return null, because the setter accepts null and nothing substitutes the default code 0.
     */
    public Integer getTaxRateType() {
        return taxRateType;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public BigDecimal getAmountWithoutTax() {
        return amountWithoutTax;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public BigDecimal getAmountWithTax() {
        return amountWithTax;
    }

    public String getType() {
        return type;
    }

    public String getCurrentDateStart() {
        return currentDateStart;
    }

    public String getCurrentDateEnd() {
        return currentDateEnd;
    }

    public String getLicensePlateNum() {
        return licensePlateNum;
    }

    public Long getId() {
        return id;
    }

    public Long getBillId() {
        return billId;
    }

    public Long getBillInvoiceId() {
        return billInvoiceId;
    }

    /**
     * Returns 0 when setBatchNo was never called.
     */
    public long getBatchNo() {
        return batchNo;
    }

    /**
     * Returns null when the page number was never set.
     */
    public Integer getPageNo() {
        return pageNo;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }
}
