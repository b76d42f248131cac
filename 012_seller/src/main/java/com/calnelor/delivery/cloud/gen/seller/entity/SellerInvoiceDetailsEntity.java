/*
 * Holds one invoice line item as a row of the seller_invoice_details table, mapped through
 * MyBatis-Plus annotations and described for Swagger API docs. Each column is a private field
 * reached only through a plain getter and setter pair, with no validation, defaults or derived
 * values, so whatever a caller sets is what gets written. Money, rate and quantity columns use
 * BigDecimal to keep exact decimal values, while codes and flags such as taxPre and zeroTax are
 * kept as strings. The row links to an invoice record through invoiceId and to its business
 * document through salesbillNo and salesbillItemNo.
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

@TableName("seller_invoice_details")
@ApiModel(value="SellerInvoiceDetailsEntity对象", description="")
public class SellerInvoiceDetailsEntity implements Serializable {

    /**
     * Kept at 1 so serialized copies stay readable after compatible edits; change it only when old
     * serialized copies should be rejected.
     */
    private static final long serialVersionUID=1L;

    /**
     * With IdType.AUTO the database generates the key, and MyBatis-Plus writes the generated value
     * back into this field after a successful insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * Links the line to an invoice row; nothing here checks that the referenced row exists, so
     * callers keep the reference consistent.
     */
    @ApiModelProperty(value = "发票字表ID")
    private Long invoiceId;

    @ApiModelProperty(value = "业务单号")
    private String salesbillNo;

    /**
     * Described as unique, but the class does not enforce this, so any uniqueness comes from the
     * database or from callers.
     */
    @ApiModelProperty(value = "明细编号（唯一）")
    private String salesbillItemNo;

    @ApiModelProperty(value = "预制发票明细ID")
    private String preInvoiceItemId;

    @ApiModelProperty(value = "发票号码")
    private String invoiceNo;

    @ApiModelProperty(value = "发票代码")
    private String invoiceCode;

    @ApiModelProperty(value = "税收分类编码")
    private String goodsTaxNo;

    /**
     * Stored exactly as set; its description defines it as quantity times unit price with tax,
     * e.g. quantity 3 at 10.00 gives 30.00, but no code here computes or checks that product, so
     * updating quantity alone leaves this value unchanged.
     */
    @ApiModelProperty(value = "含税金额   数量*含税单价")
    private BigDecimal amountWithTax;

    @ApiModelProperty(value = "不含税金额")
    private BigDecimal amountWithoutTax;

    /**
     * No scale or range is applied, and nothing here fixes whether a rate is held as a fraction or
     * a percentage; callers must agree on one form.
     */
    @ApiModelProperty(value = "税率")
    private BigDecimal taxRate;

    @ApiModelProperty(value = "税额")
    private BigDecimal taxAmount;

    @ApiModelProperty(value = "单价")
    private BigDecimal unitPrice;

    @ApiModelProperty(value = "扣除额")
    private BigDecimal deduction;

    /**
     * The three discount amounts are independent fields; the class keeps no link between
     * discountTax, discountWithTax and discountWithoutTax.
     */
    @ApiModelProperty(value = "折扣税额")
    private BigDecimal discountTax;

    @ApiModelProperty(value = "折扣含税金额")
    private BigDecimal discountWithTax;

    @ApiModelProperty(value = "折扣不含税金额")
    private BigDecimal discountWithoutTax;

    @ApiModelProperty(value = "货物或应税劳务名称 ，禁止特殊字符")
    private String cargoCode;

    /**
     * Has no Swagger description, so it appears without one in generated API docs; the same holds
     * for createDate and itemName.
     */
    private String cargoName;

    @ApiModelProperty(value = "规格型号， 禁止特殊字符")
    private String itemSpec;

    @ApiModelProperty(value = "数量")
    private BigDecimal quantity;

    @ApiModelProperty(value = "数量单位， 禁止特殊字符")
    private String quantityUnit;

    /**
     * Held as a string flag, "0" for no preferential policy and "1" for one applied per its
     * description; compare with equals on the string, since null and other values are accepted
     * unchanged.
     */
    @ApiModelProperty(value = "是否享受税收优惠政策：0-不，1-享受")
    private String taxPre;

    @ApiModelProperty(value = "税收优惠")
    private String taxPreCon;

    /**
     * A null or empty value means a non-zero rate and "0" to "3" select the zero-rate kinds listed
     * in the description, so code testing this field must treat null and "" alike and must not
     * parse it as a number without that check.
     */
    @ApiModelProperty(value = "零税率标志，空-非0税率；0-出口退税;1-免税;2-不征税;3-普通0税率")
    private String zeroTax;

    /**
     * Nothing in this class assigns a creation time; it stays null until setCreateDate is called.
     */
    private LocalDateTime createDate;

    @ApiModelProperty(value = "货物及服务代码")
    private String itemCode;

    private String itemName;

    /**
     * ext1 to ext20 are free-form string columns with no meaning assigned in this class; any use
     * of them is a convention kept by callers.
     */
    @ApiModelProperty(value = "扩展字段")
    private String ext1;

    @ApiModelProperty(value = "扩展字段")
    private String ext2;

    @ApiModelProperty(value = "扩展字段")
    private String ext3;

    @ApiModelProperty(value = "扩展字段")
    private String ext4;

    @ApiModelProperty(value = "扩展字段")
    private String ext5;

    @ApiModelProperty(value = "扩展字段")
    private String ext6;

    @ApiModelProperty(value = "扩展字段")
    private String ext7;

    @ApiModelProperty(value = "扩展字段")
    private String ext8;

    @ApiModelProperty(value = "扩展字段")
    private String ext9;

    @ApiModelProperty(value = "扩展字段")
    private String ext10;

    @ApiModelProperty(value = "扩展字段")
    private String ext11;

    @ApiModelProperty(value = "扩展字段")
    private String ext12;

    @ApiModelProperty(value = "扩展字段")
    private String ext13;

    @ApiModelProperty(value = "扩展字段")
    private String ext14;

    @ApiModelProperty(value = "扩展字段")
    private String ext15;

    @ApiModelProperty(value = "扩展字段")
    private String ext16;

    @ApiModelProperty(value = "扩展字段")
    private String ext17;

    @ApiModelProperty(value = "扩展字段")
    private String ext18;

    @ApiModelProperty(value = "扩展字段")
    private String ext19;

    @ApiModelProperty(value = "扩展字段")
    private String ext20;


    /**
     * Setters store the given reference as is and accept null; none validate, so an invalid value
     * only surfaces when the row is written or read by other code.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setInvoiceId(final Long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setSalesbillNo(final String salesbillNo) {
        this.salesbillNo = salesbillNo;
    }

    public void setSalesbillItemNo(final String salesbillItemNo) {
        this.salesbillItemNo = salesbillItemNo;
    }

    public void setPreInvoiceItemId(final String preInvoiceItemId) {
        this.preInvoiceItemId = preInvoiceItemId;
    }

    public void setInvoiceNo(final String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setInvoiceCode(final String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setGoodsTaxNo(final String goodsTaxNo) {
        this.goodsTaxNo = goodsTaxNo;
    }

    /**
     * BigDecimal is immutable, so keeping the caller's instance cannot let later caller actions
     * change the stored amount.
     */
    public void setAmountWithTax(final BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    public void setAmountWithoutTax(final BigDecimal amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    public void setTaxRate(final BigDecimal taxRate) {
        this.taxRate = taxRate;
    }

    public void setTaxAmount(final BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setUnitPrice(final BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setDeduction(final BigDecimal deduction) {
        this.deduction = deduction;
    }

    public void setDiscountTax(final BigDecimal discountTax) {
        this.discountTax = discountTax;
    }

    public void setDiscountWithTax(final BigDecimal discountWithTax) {
        this.discountWithTax = discountWithTax;
    }

    public void setDiscountWithoutTax(final BigDecimal discountWithoutTax) {
        this.discountWithoutTax = discountWithoutTax;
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

    public void setQuantity(final BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setQuantityUnit(final String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    public void setTaxPre(final String taxPre) {
        this.taxPre = taxPre;
    }

    public void setTaxPreCon(final String taxPreCon) {
        this.taxPreCon = taxPreCon;
    }

    /**
     * Accepts any string; only the codes in the field description carry meaning, and any other
     * code is stored unchanged.
     */
    public void setZeroTax(final String zeroTax) {
        this.zeroTax = zeroTax;
    }

    /**
     * LocalDateTime carries no zone, so the caller decides which clock and zone the stored time
     * refers to.
     */
    public void setCreateDate(final LocalDateTime createDate) {
        this.createDate = createDate;
    }

    public void setItemCode(final String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemName(final String itemName) {
        this.itemName = itemName;
    }

    public void setExt1(final String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(final String ext2) {
        this.ext2 = ext2;
    }

    public void setExt3(final String ext3) {
        this.ext3 = ext3;
    }

    public void setExt4(final String ext4) {
        this.ext4 = ext4;
    }

    public void setExt5(final String ext5) {
        this.ext5 = ext5;
    }

    public void setExt6(final String ext6) {
        this.ext6 = ext6;
    }

    public void setExt7(final String ext7) {
        this.ext7 = ext7;
    }

    public void setExt8(final String ext8) {
        this.ext8 = ext8;
    }

    public void setExt9(final String ext9) {
        this.ext9 = ext9;
    }

    public void setExt10(final String ext10) {
        this.ext10 = ext10;
    }

    public void setExt11(final String ext11) {
        this.ext11 = ext11;
    }

    public void setExt12(final String ext12) {
        this.ext12 = ext12;
    }

    public void setExt13(final String ext13) {
        this.ext13 = ext13;
    }

    public void setExt14(final String ext14) {
        this.ext14 = ext14;
    }

    public void setExt15(final String ext15) {
        this.ext15 = ext15;
    }

    public void setExt16(final String ext16) {
        this.ext16 = ext16;
    }

    public void setExt17(final String ext17) {
        this.ext17 = ext17;
    }

    public void setExt18(final String ext18) {
        this.ext18 = ext18;
    }

    public void setExt19(final String ext19) {
        this.ext19 = ext19;
    }

    public void setExt20(final String ext20) {
        this.ext20 = ext20;
    }

    public Long getId() {
        return id;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    public String getSalesbillNo() {
        return salesbillNo;
    }

    public String getSalesbillItemNo() {
        return salesbillItemNo;
    }

    public String getPreInvoiceItemId() {
        return preInvoiceItemId;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public String getGoodsTaxNo() {
        return goodsTaxNo;
    }

    /**
     * Returns null for a row whose column was never set, so arithmetic on the result needs a null
     * check first.
     */
    public BigDecimal getAmountWithTax() {
        return amountWithTax;
    }

    public BigDecimal getAmountWithoutTax() {
        return amountWithoutTax;
    }

    /**
     * BigDecimal equals compares scale too, so 0.13 and 0.130 are unequal; use compareTo when
     * matching rates read from this entity.
     */
    public BigDecimal getTaxRate() {
        return taxRate;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public BigDecimal getDeduction() {
        return deduction;
    }

    public BigDecimal getDiscountTax() {
        return discountTax;
    }

    public BigDecimal getDiscountWithTax() {
        return discountWithTax;
    }

    public BigDecimal getDiscountWithoutTax() {
        return discountWithoutTax;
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

    public BigDecimal getQuantity() {
        return quantity;
    }

    public String getQuantityUnit() {
        return quantityUnit;
    }

    public String getTaxPre() {
        return taxPre;
    }

    public String getTaxPreCon() {
        return taxPreCon;
    }

    /**
     * May return null, an empty string or a code; see the field for how each is read.
     */
    public String getZeroTax() {
        return zeroTax;
    }

    /**
     * Returns null unless a time was set or loaded from the column.
     */
    public LocalDateTime getCreateDate() {
        return createDate;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    /**
     * Returns null when the column holds no value.
     */
    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public String getExt4() {
        return ext4;
    }

    public String getExt5() {
        return ext5;
    }

    public String getExt6() {
        return ext6;
    }

    public String getExt7() {
        return ext7;
    }

    public String getExt8() {
        return ext8;
    }

    public String getExt9() {
        return ext9;
    }

    public String getExt10() {
        return ext10;
    }

    public String getExt11() {
        return ext11;
    }

    public String getExt12() {
        return ext12;
    }

    public String getExt13() {
        return ext13;
    }

    public String getExt14() {
        return ext14;
    }

    public String getExt15() {
        return ext15;
    }

    public String getExt16() {
        return ext16;
    }

    public String getExt17() {
        return ext17;
    }

    public String getExt18() {
        return ext18;
    }

    public String getExt19() {
        return ext19;
    }

    /**
     * Last of the extension getters; adding an ext21 would need a field, getter, setter and a
     * matching table column.
     */
    public String getExt20() {
        return ext20;
    }
}
