/*
 * Represents one line item of an invoice in a reimbursement bill, stored in ticket_invoice_detail.
 * A line has goods or service name, spec, unit, quantity, unit price, and amounts without tax, tax
 * and with tax, plus toll fields for type, date range and plate number. billInvoiceId carries the
 * key of the invoice the line belongs to, and billCode, batchNo and pageNo place the line within a
 * bill's batch and page. MyBatis-Plus maps the fields to backtick-quoted columns, and the setters
 * and getters pass values through unchanged.
 */
package com.calnelor.delivery.cloud.gen.imaging.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@TableName("ticket_invoice_detail")
@ApiModel(value = "TicketInvoiceDetailEntity对象", description = "报销单发票明细")
public class TicketInvoiceDetailEntity implements Serializable {
    /**
     * Constant at 1, so field changes do not by themselves change the serial version used in
     * deserialization.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 主键ID
     */
    @ApiModelProperty("主键ID")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    /**
     * 单据号
     */
    @ApiModelProperty("单据号")
    @TableField(value = "`bill_code`")
    private String billCode;
    /**
     * 批次号
     */
    @ApiModelProperty("批次号")
    @TableField(value = "`batch_no`")
    private Long batchNo;
    /**
     * 当前页
     */
    @ApiModelProperty("当前页")
    @TableField(value = "`page_no`")
    private Integer pageNo;
    /**
     * 发票主键
     */
    @ApiModelProperty("发票主键")
    @TableField(value = "`bill_invoice_id`")
    private Long billInvoiceId;
    /**
     * 货物及服务名称
     */
    @ApiModelProperty("货物及服务名称")
    @TableField(value = "`cargo_name`")
    private String cargoName;
    /**
     * 型号规格
     */
    @ApiModelProperty("型号规格")
    @TableField(value = "`item_spec`")
    private String itemSpec;
    /**
     * 数量单位
     */
    @ApiModelProperty("数量单位")
    @TableField(value = "`quantity_unit`")
    private String quantityUnit;
    /**
     * 数量
     */
    @ApiModelProperty("数量")
    @TableField(value = "`quantity`")
    private BigDecimal quantity;
    /**
     * 税率
     */
    @ApiModelProperty("税率")
    @TableField(value = "`tax_rate`")
    private String taxRate;
    /**
     * 单价
     */
    @ApiModelProperty("单价")
    @TableField(value = "`unit_price`")
    private BigDecimal unitPrice;
    /**
     * 不含税金额
     */
    @ApiModelProperty("不含税金额")
    @TableField(value = "`amount_without_tax`")
    private BigDecimal amountWithoutTax;
    /**
     * 税额
     */
    @ApiModelProperty("税额")
    @TableField(value = "`tax_amount`")
    private BigDecimal taxAmount;
    /**
     * 含税金额
     */
    @ApiModelProperty("含税金额")
    @TableField(value = "`amount_with_tax`")
    private BigDecimal amountWithTax;
    /**
     * 通行费类型
     */
    @ApiModelProperty("通行费类型")
    @TableField(value = "`type`")
    private String type;
    /**
     * 通行日期起
     */
    @ApiModelProperty("通行日期起")
    @TableField(value = "`current_date_start`")
    private String currentDateStart;
    /**
     * 通行日期止
     */
    @ApiModelProperty("通行日期止")
    @TableField(value = "`current_date_end`")
    private String currentDateEnd;
    /**
     * 车牌号
     */
    @ApiModelProperty("车牌号")
    @TableField(value = "`license_plate_num`")
    private String licensePlateNum;
    /**
     * 时间戳
     */
    @ApiModelProperty("时间戳")
    @TableField(value = "`create_time`")
    private LocalDateTime createTime;
    /**
     * 零税率标志  0-非0税率（默认） 1-出口退税  2-免税  3-不征税   4-普通0税率
     */
    @ApiModelProperty("零税率标志  0-非0税率（默认） 1-出口退税  2-免税  3-不征税   4-普通0税率")
    @TableField(value = "`tax_rate_type`")
    private Integer taxRateType;
    /**
     * 非标属性存入JSON字段
     */
    @ApiModelProperty("非标属性存入JSON字段")
    @TableField(value = "`extra_data`")
    private String extraData;


    /**
     * IdType.AUTO defers to the database's auto-increment column, so id is null on a line that has
     * not been inserted yet.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setBillCode(final String billCode) {
        this.billCode = billCode;
    }

    public void setBatchNo(final Long batchNo) {
        this.batchNo = batchNo;
    }

    public void setPageNo(final Integer pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * The link to the invoice exists only as this Long value. No mapping loads or checks the
     * invoice, so a line can point at a key that has no row.
     */
    public void setBillInvoiceId(final Long billInvoiceId) {
        this.billInvoiceId = billInvoiceId;
    }

    public void setCargoName(final String cargoName) {
        this.cargoName = cargoName;
    }

    public void setItemSpec(final String itemSpec) {
        this.itemSpec = itemSpec;
    }

    public void setQuantityUnit(final String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    /**
     * quantity and unitPrice are kept as given. Nothing multiplies them, so amountWithoutTax is
     * never derived from them here.
     */
    public void setQuantity(final BigDecimal quantity) {
        this.quantity = quantity;
    }

    /**
     * taxRate is text while the amounts are BigDecimal, so it is never parsed, and any arithmetic
     * with it needs the caller to convert it first.
     */
    public void setTaxRate(final String taxRate) {
        this.taxRate = taxRate;
    }

    public void setUnitPrice(final BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * The three amounts are independent fields. Nothing checks that amountWithoutTax plus
     * taxAmount equals amountWithTax, so 100.00, 6.00 and 107.00 would all be stored together.
     */
    public void setAmountWithoutTax(final BigDecimal amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    public void setTaxAmount(final BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setAmountWithTax(final BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    /**
     * type, the date range and licensePlateNum are free text. The dates are Strings, so nothing
     * checks that the start comes before the end.
     */
    public void setType(final String type) {
        this.type = type;
    }

    public void setCurrentDateStart(final String currentDateStart) {
        this.currentDateStart = currentDateStart;
    }

    public void setCurrentDateEnd(final String currentDateEnd) {
        this.currentDateEnd = currentDateEnd;
    }

    public void setLicensePlateNum(final String licensePlateNum) {
        this.licensePlateNum = licensePlateNum;
    }

    public void setCreateTime(final LocalDateTime createTime) {
        this.createTime = createTime;
    }

    /**
     * taxRateType accepts any Integer or null, not only the documented codes 0 to 4. Setting
     * taxRate to a zero rate does not set this field.
     */
    public void setTaxRateType(final Integer taxRateType) {
        this.taxRateType = taxRateType;
    }

    /**
     * The JSON in extraData is neither parsed nor validated, so whatever text is set reaches the
     * column unchanged.
     */
    public void setExtraData(final String extraData) {
        this.extraData = extraData;
    }

    public Long getId() {
        return this.id;
    }

    public String getBillCode() {
        return this.billCode;
    }

    public Long getBatchNo() {
        return this.batchNo;
    }

    public Integer getPageNo() {
        return this.pageNo;
    }

    public Long getBillInvoiceId() {
        return this.billInvoiceId;
    }

    public String getCargoName() {
        return this.cargoName;
    }

    public String getItemSpec() {
        return this.itemSpec;
    }

    public String getQuantityUnit() {
        return this.quantityUnit;
    }

    public BigDecimal getQuantity() {
        return this.quantity;
    }

    public String getTaxRate() {
        return this.taxRate;
    }

    public BigDecimal getUnitPrice() {
        return this.unitPrice;
    }

    public BigDecimal getAmountWithoutTax() {
        return this.amountWithoutTax;
    }

    public BigDecimal getTaxAmount() {
        return this.taxAmount;
    }

    public BigDecimal getAmountWithTax() {
        return this.amountWithTax;
    }

    public String getType() {
        return this.type;
    }

    public String getCurrentDateStart() {
        return this.currentDateStart;
    }

    public String getCurrentDateEnd() {
        return this.currentDateEnd;
    }

    public String getLicensePlateNum() {
        return this.licensePlateNum;
    }

    public LocalDateTime getCreateTime() {
        return this.createTime;
    }

    /**
     * Returns the boxed code. Unboxing a null taxRateType into an int, for example in a switch,
     * throws NullPointerException.
     */
    public Integer getTaxRateType() {
        return this.taxRateType;
    }

    public String getExtraData() {
        return this.extraData;
    }

}
