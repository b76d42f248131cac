/*
 * Holds one line item of a seller sales bill as a plain MyBatis-Plus entity mapped to the table
 * seller_sales_bill_details, with each field matching a column and Swagger annotations describing
 * fields in generated API docs. Data goes in only through the setters and comes out only through
 * the getters. No method validates, rounds or derives a value, so amounts, tax codes and category
 * names are stored exactly as given. The id is left to the database, and salesbillId and
 * salesbillNo are the only fields tying a line to its parent bill. No order of calls is required,
 * and every instance field starts as null.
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

/**
 * <p>
 * 销方开票平台-->销售单明细表
 * </p>
 */
@TableName("seller_sales_bill_details")
@ApiModel(value="SellerSalesBillDetailsEntity对象", description="")
public class SellerSalesBillDetailsEntity implements Serializable {

    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves key generation to the database's auto-increment column, so id stays null
     * before insert and MyBatis-Plus writes the generated key back after a successful insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * Links this line to its parent bill by numeric id; nothing here checks that it agrees with
     * salesbillNo.
     */
    @ApiModelProperty("业务单主表ID")
    private Long salesbillId;

    @ApiModelProperty("业务单号")
    private String salesbillNo;

    /**
     * The annotation calls this unique, but this class does not check uniqueness, so any duplicate
     * check has to happen in the database or in callers.
     */
    @ApiModelProperty("明细编号（唯一）")
    private String salesbillItemNo;

    /**
     * The amount fields are independent BigDecimals. No method computes taxAmount from
     * amountWithoutTax and taxRate or checks that the parts add up, so whoever sets them owns
     * their consistency. BigDecimal.equals also compares scale: 100.0 and 100.00 are unequal under
     * equals but equal under compareTo.
     */
    @ApiModelProperty("税额")
    private BigDecimal taxAmount;

    @ApiModelProperty("含税金额")
    private BigDecimal amountWithTax;

    @ApiModelProperty("不含税金额")
    private BigDecimal amountWithoutTax;

    /**
     * No range or format is enforced, so whether a rate is held as a fraction or as a percentage
     * depends entirely on whoever writes it.
     */
    @ApiModelProperty("税率")
    private BigDecimal taxRate;

    /**
     * itemCode, unitPriceWithTax, outerDiscountWithTax, volunCode and createDate carry no
     * ApiModelProperty, so they appear in the generated API docs without a description.
     */
    private String itemCode;

    /**
     * The annotation's ban on special characters is not enforced here; setItemName stores any
     * string, including null.
     */
    @ApiModelProperty("货物或应税劳务名称 ，禁止特殊字符")
    private String itemName;

    @ApiModelProperty("规格型号， 禁止特殊字符")
    private String itemSpec;

    @ApiModelProperty("税收分类编码")
    private String goodsTaxNo;

    /**
     * The annotation ties this field to an empty goodsTaxNo, but no code here requires either one
     * to be present.
     */
    @ApiModelProperty("税收分类转换代码（税收分类编码为空时 必填）")
    private String taxConvertCode;

    /**
     * Free text with no list of allowed units checked.
     */
    @ApiModelProperty("单位")
    private String quantityUnit;

    /**
     * quantity and unitPrice are kept apart from the amount fields and nothing multiplies them:
     * quantity 2 and unitPrice 50 leave amountWithoutTax untouched rather than setting it to 100.
     */
    @ApiModelProperty("数量")
    private BigDecimal quantity;

    @ApiModelProperty("单价")
    private BigDecimal unitPrice;

    private BigDecimal unitPriceWithTax;

    /**
     * A separate field from outterDiscountWithTax further down; each has its own setter and
     * getter, and setting one leaves the other unchanged.
     */
    private BigDecimal outerDiscountWithTax;

    private String volunCode;

    /**
     * Flags such as taxPre and zeroTax are strings rather than booleans, so the accepted values
     * are whatever callers and the stored data agree on, and null is allowed.
     */
    @ApiModelProperty("是否享受税收优惠政策")
    private String taxPre;

    @ApiModelProperty("税收优惠")
    private String taxPreCon;

    @ApiModelProperty("零税率标志")
    private String zeroTax;

    /**
     * Not filled automatically by anything in this class; it stays null unless a caller sets it,
     * and LocalDateTime carries no time zone.
     */
    private LocalDateTime createDate;

    /**
     * The twenty ext fields are untyped string slots with no fixed meaning in this class; callers
     * decide how they are used.
     */
    @ApiModelProperty("扩展字段")
    private String ext1;

    @ApiModelProperty("扩展字段")
    private String ext2;

    @ApiModelProperty("扩展字段")
    private String ext3;

    @ApiModelProperty("扩展字段")
    private String ext4;

    @ApiModelProperty("扩展字段")
    private String ext5;

    @ApiModelProperty("扩展字段")
    private String ext6;

    @ApiModelProperty("扩展字段")
    private String ext7;

    @ApiModelProperty("扩展字段")
    private String ext8;

    @ApiModelProperty("扩展字段")
    private String ext9;

    @ApiModelProperty("扩展字段")
    private String ext10;

    @ApiModelProperty("扩展字段")
    private String ext11;

    @ApiModelProperty("扩展字段")
    private String ext12;

    @ApiModelProperty("扩展字段")
    private String ext13;

    @ApiModelProperty("扩展字段")
    private String ext14;

    @ApiModelProperty("扩展字段")
    private String ext15;

    @ApiModelProperty("扩展字段")
    private String ext16;

    @ApiModelProperty("扩展字段")
    private String ext17;

    @ApiModelProperty("扩展字段")
    private String ext18;

    @ApiModelProperty("扩展字段")
    private String ext19;

    @ApiModelProperty("扩展字段")
    private String ext20;

    /**
     * The large, median and small category names are plain strings with no link between them;
     * smallCategoryName is declared last in the field list.
     */
    @ApiModelProperty("大类名称")
    private String largeCategoryName;

    @ApiModelProperty("中类名称")
    private String medianCategoryName;

    /**
     * Stored as given, with no sign or bound check against the amounts it might reduce.
     */
    @ApiModelProperty("扣除额")
    private BigDecimal deductions;

    /**
     * The inner and outter discount and prepaid-card amounts each come as a tax, with-tax and
     * without-tax triple. Like the main amounts, none is derived from the others, and each may be
     * null independently.
     */
    @ApiModelProperty("价内折扣税额")
    private BigDecimal innerDiscountTax;

    @ApiModelProperty("价内含税折扣")
    private BigDecimal innerDiscountWithTax;

    @ApiModelProperty("价内不含税折扣")
    private BigDecimal innerDiscountWithoutTax;

    @ApiModelProperty("价内预付卡税额")
    private BigDecimal innerPrepayAmountTax;

    @ApiModelProperty("价内预付卡含税金额")
    private BigDecimal innerPrepayAmountWithTax;

    @ApiModelProperty("价内预付卡不含税金额")
    private BigDecimal innerPrepayAmountWithoutTax;

    @ApiModelProperty("价外折扣税额")
    private BigDecimal outterDiscountTax;

    @ApiModelProperty("价外含税折扣")
    private BigDecimal outterDiscountWithTax;

    @ApiModelProperty("价外不含税折扣")
    private BigDecimal outterDiscountWithoutTax;

    @ApiModelProperty("价外预付卡税额")
    private BigDecimal outterPrepayAmountTax;

    @ApiModelProperty("价外预付卡含税金额")
    private BigDecimal outterPrepayAmountWithTax;

    @ApiModelProperty("价外预付卡不含税金额")
    private BigDecimal outterPrepayAmountWithoutTax;

    @ApiModelProperty("小类名称")
    private String smallCategoryName;

	/**
	 * Setters assign directly without null checks or copies. Long, String, BigDecimal and
	 * LocalDateTime are immutable, so sharing the passed reference cannot let the caller change
	 * this entity later.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Changing the parent link through this setter leaves salesbillNo at its old value, and the
	 * reverse holds for setSalesbillNo.
	 */
	public void setSalesbillId(Long salesbillId) {
		this.salesbillId = salesbillId;
	}

	public void setSalesbillNo(String salesbillNo) {
		this.salesbillNo = salesbillNo;
	}

	public void setSalesbillItemNo(String salesbillItemNo) {
		this.salesbillItemNo = salesbillItemNo;
	}

	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = taxAmount;
	}

	public void setAmountWithTax(BigDecimal amountWithTax) {
		this.amountWithTax = amountWithTax;
	}

	public void setAmountWithoutTax(BigDecimal amountWithoutTax) {
		this.amountWithoutTax = amountWithoutTax;
	}

	public void setTaxRate(BigDecimal taxRate) {
		this.taxRate = taxRate;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setItemSpec(String itemSpec) {
		this.itemSpec = itemSpec;
	}

	public void setGoodsTaxNo(String goodsTaxNo) {
		this.goodsTaxNo = goodsTaxNo;
	}

	public void setTaxConvertCode(String taxConvertCode) {
		this.taxConvertCode = taxConvertCode;
	}

	public void setQuantityUnit(String quantityUnit) {
		this.quantityUnit = quantityUnit;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setUnitPriceWithTax(BigDecimal unitPriceWithTax) {
		this.unitPriceWithTax = unitPriceWithTax;
	}

	public void setOuterDiscountWithTax(BigDecimal outerDiscountWithTax) {
		this.outerDiscountWithTax = outerDiscountWithTax;
	}

	public void setVolunCode(String volunCode) {
		this.volunCode = volunCode;
	}

	public void setTaxPre(String taxPre) {
		this.taxPre = taxPre;
	}

	public void setTaxPreCon(String taxPreCon) {
		this.taxPreCon = taxPreCon;
	}

	public void setZeroTax(String zeroTax) {
		this.zeroTax = zeroTax;
	}

	public void setCreateDate(LocalDateTime createDate) {
		this.createDate = createDate;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}

	public void setExt4(String ext4) {
		this.ext4 = ext4;
	}

	public void setExt5(String ext5) {
		this.ext5 = ext5;
	}

	public void setExt6(String ext6) {
		this.ext6 = ext6;
	}

	public void setExt7(String ext7) {
		this.ext7 = ext7;
	}

	public void setExt8(String ext8) {
		this.ext8 = ext8;
	}

	public void setExt9(String ext9) {
		this.ext9 = ext9;
	}

	public void setExt10(String ext10) {
		this.ext10 = ext10;
	}

	public void setExt11(String ext11) {
		this.ext11 = ext11;
	}

	public void setExt12(String ext12) {
		this.ext12 = ext12;
	}

	public void setExt13(String ext13) {
		this.ext13 = ext13;
	}

	public void setExt14(String ext14) {
		this.ext14 = ext14;
	}

	public void setExt15(String ext15) {
		this.ext15 = ext15;
	}

	public void setExt16(String ext16) {
		this.ext16 = ext16;
	}

	public void setExt17(String ext17) {
		this.ext17 = ext17;
	}

	public void setExt18(String ext18) {
		this.ext18 = ext18;
	}

	public void setExt19(String ext19) {
		this.ext19 = ext19;
	}

	public void setExt20(String ext20) {
		this.ext20 = ext20;
	}

	public void setLargeCategoryName(String largeCategoryName) {
		this.largeCategoryName = largeCategoryName;
	}

	public void setMedianCategoryName(String medianCategoryName) {
		this.medianCategoryName = medianCategoryName;
	}

	public void setDeductions(BigDecimal deductions) {
		this.deductions = deductions;
	}

	public void setInnerDiscountTax(BigDecimal innerDiscountTax) {
		this.innerDiscountTax = innerDiscountTax;
	}

	public void setInnerDiscountWithTax(BigDecimal innerDiscountWithTax) {
		this.innerDiscountWithTax = innerDiscountWithTax;
	}

	public void setInnerDiscountWithoutTax(BigDecimal innerDiscountWithoutTax) {
		this.innerDiscountWithoutTax = innerDiscountWithoutTax;
	}

	public void setInnerPrepayAmountTax(BigDecimal innerPrepayAmountTax) {
		this.innerPrepayAmountTax = innerPrepayAmountTax;
	}

	public void setInnerPrepayAmountWithTax(BigDecimal innerPrepayAmountWithTax) {
		this.innerPrepayAmountWithTax = innerPrepayAmountWithTax;
	}

	public void setInnerPrepayAmountWithoutTax(BigDecimal innerPrepayAmountWithoutTax) {
		this.innerPrepayAmountWithoutTax = innerPrepayAmountWithoutTax;
	}

	public void setOutterDiscountTax(BigDecimal outterDiscountTax) {
		this.outterDiscountTax = outterDiscountTax;
	}

	public void setOutterDiscountWithTax(BigDecimal outterDiscountWithTax) {
		this.outterDiscountWithTax = outterDiscountWithTax;
	}

	public void setOutterDiscountWithoutTax(BigDecimal outterDiscountWithoutTax) {
		this.outterDiscountWithoutTax = outterDiscountWithoutTax;
	}

	public void setOutterPrepayAmountTax(BigDecimal outterPrepayAmountTax) {
		this.outterPrepayAmountTax = outterPrepayAmountTax;
	}

	public void setOutterPrepayAmountWithTax(BigDecimal outterPrepayAmountWithTax) {
		this.outterPrepayAmountWithTax = outterPrepayAmountWithTax;
	}

	public void setOutterPrepayAmountWithoutTax(BigDecimal outterPrepayAmountWithoutTax) {
		this.outterPrepayAmountWithoutTax = outterPrepayAmountWithoutTax;
	}

	public void setSmallCategoryName(String smallCategoryName) {
		this.smallCategoryName = smallCategoryName;
	}

	/**
	 * Getters return the stored reference or null as is. Arithmetic on an unset field fails:
	 * getTaxAmount().add(x) throws NullPointerException when taxAmount was never set.
	 */
	public Long getId() {
		return id;
	}

	public Long getSalesbillId() {
		return salesbillId;
	}

	public String getSalesbillNo() {
		return salesbillNo;
	}

	public String getSalesbillItemNo() {
		return salesbillItemNo;
	}

	public BigDecimal getTaxAmount() {
		return taxAmount;
	}

	public BigDecimal getAmountWithTax() {
		return amountWithTax;
	}

	public BigDecimal getAmountWithoutTax() {
		return amountWithoutTax;
	}

	public BigDecimal getTaxRate() {
		return taxRate;
	}

	public String getItemCode() {
		return itemCode;
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemSpec() {
		return itemSpec;
	}

	public String getGoodsTaxNo() {
		return goodsTaxNo;
	}

	public String getTaxConvertCode() {
		return taxConvertCode;
	}

	public String getQuantityUnit() {
		return quantityUnit;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public BigDecimal getUnitPriceWithTax() {
		return unitPriceWithTax;
	}

	public BigDecimal getOuterDiscountWithTax() {
		return outerDiscountWithTax;
	}

	public String getVolunCode() {
		return volunCode;
	}

	public String getTaxPre() {
		return taxPre;
	}

	public String getTaxPreCon() {
		return taxPreCon;
	}

	public String getZeroTax() {
		return zeroTax;
	}

	public LocalDateTime getCreateDate() {
		return createDate;
	}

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

	public String getExt20() {
		return ext20;
	}

	public String getLargeCategoryName() {
		return largeCategoryName;
	}

	public String getMedianCategoryName() {
		return medianCategoryName;
	}

	public BigDecimal getDeductions() {
		return deductions;
	}

	public BigDecimal getInnerDiscountTax() {
		return innerDiscountTax;
	}

	public BigDecimal getInnerDiscountWithTax() {
		return innerDiscountWithTax;
	}

	public BigDecimal getInnerDiscountWithoutTax() {
		return innerDiscountWithoutTax;
	}

	public BigDecimal getInnerPrepayAmountTax() {
		return innerPrepayAmountTax;
	}

	public BigDecimal getInnerPrepayAmountWithTax() {
		return innerPrepayAmountWithTax;
	}

	public BigDecimal getInnerPrepayAmountWithoutTax() {
		return innerPrepayAmountWithoutTax;
	}

	public BigDecimal getOutterDiscountTax() {
		return outterDiscountTax;
	}

	public BigDecimal getOutterDiscountWithTax() {
		return outterDiscountWithTax;
	}

	public BigDecimal getOutterDiscountWithoutTax() {
		return outterDiscountWithoutTax;
	}

	public BigDecimal getOutterPrepayAmountTax() {
		return outterPrepayAmountTax;
	}

	public BigDecimal getOutterPrepayAmountWithTax() {
		return outterPrepayAmountWithTax;
	}

	public BigDecimal getOutterPrepayAmountWithoutTax() {
		return outterPrepayAmountWithoutTax;
	}

	/**
	 * Last accessor. The class defines no equals, hashCode or toString, so instances compare by
	 * identity and print in the default Object form.
	 */
	public String getSmallCategoryName() {
		return smallCategoryName;
	}
}
