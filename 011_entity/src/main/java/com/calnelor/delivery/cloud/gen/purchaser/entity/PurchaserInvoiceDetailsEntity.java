/*
 * Holds one line item of an incoming invoice as a row of purchaser_invoice_details, with goods,
 * quantity, price, tax, discount, toll, tax-code and compliance data. Each field is bound to its
 * column by an explicit @TableField name, and MyBatis-Plus takes the auto-increment key from the
 * database. The accessors store and return values as given: no amount is computed from another and
 * no code is validated, so callers writing a row must keep quantities, prices, tax and discounts
 * consistent themselves.
 */
package com.calnelor.delivery.cloud.gen.purchaser.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * <p>
 * PurchaserInvoiceDetailsEntity对象
 * 进项发票管理明细表
 * </p>
 */
@TableName("purchaser_invoice_details")
@ApiModel(value = "PurchaserInvoiceDetailsEntity对象", description = "进项发票管理明细表")
public class PurchaserInvoiceDetailsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the database on insert (IdType.AUTO); null on a new object until the insert
     * returns the generated key.
     */
    @ApiModelProperty(value = "发票明细号主键")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * Link to the invoice header row; invoiceCode and invoiceNo below repeat invoice-level
     * identifiers on each line, and nothing here keeps them in step with this id.
     */
    @ApiModelProperty(value = "发票主表ID")
    @TableField(value = "invoice_id")
    private Long invoiceId;

    @ApiModelProperty(value = "发票代码")
    @TableField(value = "invoice_code")
    private String invoiceCode;

    @ApiModelProperty(value = "发票号码")
    @TableField(value = "invoice_no")
    private String invoiceNo;

    @ApiModelProperty(value = "货物或应税劳务代码")
    @TableField(value = "cargo_code")
    private String cargoCode;

    @ApiModelProperty(value = "货物或应税劳务名称")
    @TableField(value = "cargo_name")
    private String cargoName;

    @ApiModelProperty(value = "规格型号")
    @TableField(value = "item_spec")
    private String itemSpec;

    @ApiModelProperty(value = "商品单位")
    @TableField(value = "quantity_unit")
    private String quantityUnit;

    /**
     * Quantity and money values are BigDecimal so decimal amounts keep their exact scale, with no
     * rounding applied by this class.
     */
    @ApiModelProperty(value = "商品数量")
    @TableField(value = "quantity")
    private BigDecimal quantity;

    /**
     * The tax rate is kept as text, not a number, so any arithmetic with it needs the caller to
     * parse it, and its format is whatever the writer stored.
     */
    @ApiModelProperty(value = "商品税率")
    @TableField(value = "tax_rate")
    private String taxRate;

    @ApiModelProperty(value = "不含税单价")
    @TableField(value = "unit_price")
    private BigDecimal unitPrice;

    /**
     * Amount without tax, tax amount and amount with tax are three independent columns; the class
     * derives none from the others, so changing one leaves the other two as they were.
     */
    @ApiModelProperty(value = "不含税金额")
    @TableField(value = "amount_without_tax")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty(value = "税额")
    @TableField(value = "tax_amount")
    private BigDecimal taxAmount;

    @ApiModelProperty(value = "含税金额")
    @TableField(value = "amount_with_tax")
    private BigDecimal amountWithTax;

    /**
     * The discount amounts mirror the three price amounts, plus a rate; none of them is set from
     * discountFlag or from each other here.
     */
    @ApiModelProperty(value = "不含税折扣金额")
    @TableField(value = "discount_without_tax")
    private BigDecimal discountWithoutTax;

    @ApiModelProperty(value = "折扣税额")
    @TableField(value = "discount_tax")
    private BigDecimal discountTax;

    @ApiModelProperty(value = "含税折扣金额")
    @TableField(value = "discount_with_tax")
    private BigDecimal discountWithTax;

    @ApiModelProperty(value = "折扣率")
    @TableField(value = "discount_rate")
    private BigDecimal discountRate;

    @ApiModelProperty(value = "商品税目")
    @TableField(value = "tax_item")
    private String taxItem;

    @ApiModelProperty(value = "税编版本号")
    @TableField(value = "goods_no_ver")
    private String goodsNoVer;

    @ApiModelProperty(value = "税收分类编码")
    @TableField(value = "goods_tax_no")
    private String goodsTaxNo;

    /**
     * The class only holds the ERP goods number; the matching by tax code and specification
     * described in the annotation happens outside it.
     */
    @ApiModelProperty(value = "商品编号(ERP)   根据税编+品规去匹配，默认取第一个")
    @TableField(value = "goods_erp_no")
    private String goodsErpNo;

    /**
     * Plate number, vehicle type and both toll dates are plain strings, so no date parsing or
     * start-before-end check happens here.
     */
    @ApiModelProperty(value = "车牌号")
    @TableField(value = "plate_number")
    private String plateNumber;

    @ApiModelProperty(value = "车辆类型")
    @TableField(value = "vehicle_type")
    private String vehicleType;

    @ApiModelProperty(value = "通行日期起")
    @TableField(value = "toll_start_date")
    private String tollStartDate;

    @ApiModelProperty(value = "通行日期止")
    @TableField(value = "toll_end_date")
    private String tollEndDate;

    /**
     * Identifies a non-compliance batch; the per-issue text lives in separate compliance rows
     * keyed by invoice id, and this class holds no reference to them.
     */
    @ApiModelProperty(value = "不合规批次号")
    @TableField(value = "compliance_batch_id")
    private Long complianceBatchId;

    /**
     * Compliance state: 0 awaiting check (default), 1 compliant, 2 non-compliant; the field starts
     * null, so the default comes from outside this class.
     */
    @ApiModelProperty(value = "合规状态  0-待校验（默认）  1-合规  2-不合规")
    @TableField(value = "compliance_status")
    private Integer complianceStatus;

    /**
     * Preferential tax policy flag held as text, 0 not enjoyed and 1 enjoyed, with the policy
     * wording in taxPreContent; compare it as a string, not a number.
     */
    @ApiModelProperty(value = "税收优惠政策  0-不1-享受")
    @TableField(value = "tax_pre_flag")
    private String taxPreFlag;

    @ApiModelProperty(value = "享受税收优惠政策内容")
    @TableField(value = "tax_pre_content")
    private String taxPreContent;

    /**
     * Zero-rate type: 0 non-zero rate (default), 1 export refund, 2 exempt, 3 not taxed, 4
     * ordinary zero rate; it is an Integer while taxPreFlag and discountFlag are strings, so the
     * two kinds of code are compared differently.
     */
    @ApiModelProperty(value = "零税率标志  0-非0税率（默认） 1-出口退税  2-免税  3-不征税   4-普通0税率")
    @TableField(value = "tax_rate_type")
    private Integer taxRateType;

    /**
     * The column name here must match the database exactly; the Java field name may change freely
     * but this string may not.
     */
    @ApiModelProperty(value = "扣除额")
    @TableField(value = "tax_dedunction")
    private BigDecimal taxDedunction;

    /**
     * Discount-line flag as text: 0 default, 1 has a discount.
     */
    @ApiModelProperty(value = "折扣行标志  0-默认  1-有折扣")
    @TableField(value = "discount_flag")
    private String discountFlag;

    /**
     * Price method as text, with 0 as the documented default and no other values listed.
     */
    @ApiModelProperty(value = "价格方式  0-默认")
    @TableField(value = "price_method")
    private String priceMethod;

    @ApiModelProperty(value = "创建时间")
    @TableField(value = "create_time")
    private LocalDateTime createTime;

    /**
     * Extra text column with no Swagger description; its content format is not defined in this
     * class.
     */
    @TableField(value = "extra_data")
    private String extraData;

    /**
     * Setters assign the argument as is, including null, with no copying or validation.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setInvoiceId(final Long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setInvoiceCode(final String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setInvoiceNo(final String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setCargoCode(final String cargoCode) {
        this.cargoCode = cargoCode;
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

    public void setQuantity(final BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setTaxRate(final String taxRate) {
        this.taxRate = taxRate;
    }

    public void setUnitPrice(final BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setAmountWithoutTax(final BigDecimal amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    public void setTaxAmount(final BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setAmountWithTax(final BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    public void setDiscountWithoutTax(final BigDecimal discountWithoutTax) {
        this.discountWithoutTax = discountWithoutTax;
    }

    public void setDiscountTax(final BigDecimal discountTax) {
        this.discountTax = discountTax;
    }

    public void setDiscountWithTax(final BigDecimal discountWithTax) {
        this.discountWithTax = discountWithTax;
    }

    public void setDiscountRate(final BigDecimal discountRate) {
        this.discountRate = discountRate;
    }

    public void setTaxItem(final String taxItem) {
        this.taxItem = taxItem;
    }

    public void setGoodsNoVer(final String goodsNoVer) {
        this.goodsNoVer = goodsNoVer;
    }

    public void setGoodsTaxNo(final String goodsTaxNo) {
        this.goodsTaxNo = goodsTaxNo;
    }

    public void setGoodsErpNo(final String goodsErpNo) {
        this.goodsErpNo = goodsErpNo;
    }

    public void setPlateNumber(final String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setVehicleType(final String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setTollStartDate(final String tollStartDate) {
        this.tollStartDate = tollStartDate;
    }

    public void setTollEndDate(final String tollEndDate) {
        this.tollEndDate = tollEndDate;
    }

    public void setComplianceBatchId(final Long complianceBatchId) {
        this.complianceBatchId = complianceBatchId;
    }

    public void setComplianceStatus(final Integer complianceStatus) {
        this.complianceStatus = complianceStatus;
    }

    public void setTaxPreFlag(final String taxPreFlag) {
        this.taxPreFlag = taxPreFlag;
    }

    public void setTaxPreContent(final String taxPreContent) {
        this.taxPreContent = taxPreContent;
    }

    public void setTaxRateType(final Integer taxRateType) {
        this.taxRateType = taxRateType;
    }

    public void setTaxDedunction(final BigDecimal taxDedunction) {
        this.taxDedunction = taxDedunction;
    }

    public void setDiscountFlag(final String discountFlag) {
        this.discountFlag = discountFlag;
    }

    public void setPriceMethod(final String priceMethod) {
        this.priceMethod = priceMethod;
    }

    public void setCreateTime(final LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public void setExtraData(final String extraData) {
        this.extraData = extraData;
    }

    /**
     * Getters return the stored references directly; for String, BigDecimal and LocalDateTime this
     * is harmless because those types are immutable.
     */
    public Long getId() {
        return id;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getCargoCode() {
        return cargoCode;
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

    public BigDecimal getDiscountWithoutTax() {
        return discountWithoutTax;
    }

    public BigDecimal getDiscountTax() {
        return discountTax;
    }

    public BigDecimal getDiscountWithTax() {
        return discountWithTax;
    }

    public BigDecimal getDiscountRate() {
        return discountRate;
    }

    public String getTaxItem() {
        return taxItem;
    }

    public String getGoodsNoVer() {
        return goodsNoVer;
    }

    public String getGoodsTaxNo() {
        return goodsTaxNo;
    }

    public String getGoodsErpNo() {
        return goodsErpNo;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getTollStartDate() {
        return tollStartDate;
    }

    public String getTollEndDate() {
        return tollEndDate;
    }

    /**
     * Returns null until a batch is assigned, so callers must test for null before unboxing.
     */
    public Long getComplianceBatchId() {
        return complianceBatchId;
    }

    /**
     * Null when the status was never set or was read as SQL NULL, which is distinct from 0.
     */
    public Integer getComplianceStatus() {
        return complianceStatus;
    }

    public String getTaxPreFlag() {
        return taxPreFlag;
    }

    public String getTaxPreContent() {
        return taxPreContent;
    }

    /**
     * Unboxing this Integer to int throws NullPointerException when the code was never set.
     */
    public Integer getTaxRateType() {
        return taxRateType;
    }

    public BigDecimal getTaxDedunction() {
        return taxDedunction;
    }

    public String getDiscountFlag() {
        return discountFlag;
    }

    public String getPriceMethod() {
        return priceMethod;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    /**
     * Returns the raw extra text, or null when it was never set or was read as SQL NULL.
     */
    public String getExtraData() {
        return extraData;
    }
}
