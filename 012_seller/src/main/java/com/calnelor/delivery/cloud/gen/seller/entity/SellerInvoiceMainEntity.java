/*
 * Carries one invoice header row between the seller_invoice_main table and the rest of the
 * program. MyBatis-Plus reads @TableName and @TableId to map it, and Swagger reads @ApiModel and
 * @ApiModelProperty to describe it in generated API docs. The fields hold identifying numbers,
 * seller and purchaser details, amounts, red-letter and void processing state, push state and
 * twenty-five extension columns. Each field is reached only through a plain setter and getter
 * pair, and no method validates, converts or derives anything, so every rule about allowed values
 * is kept by callers. There is no equals or hashCode override, so two objects loaded for the same
 * row compare unequal unless they are the same reference.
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

@TableName("seller_invoice_main")
@ApiModel(value = "SellerInvoiceMainEntity对象", description = "")
public class SellerInvoiceMainEntity implements Serializable {

    /**
     * The fixed serialVersionUID stops Java serialization from rejecting older serialized forms
     * after fields are added or removed. A field missing from the stream is left null on reading,
     * but an incompatible change to a field's type still fails.
     */
    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key to the database's auto-increment column, so id stays null on a
     * new object until it is inserted. On insert MyBatis-Plus writes the generated key back into
     * this field. This is the value SellerInvoiceRelationEntity keeps in its Long invoiceId.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * Same name and type as salesbillNo on SellerInvoiceRelationEntity, so under the default
     * naming both classes map it to a salesbill_no column in their own tables.
     */
    @ApiModelProperty(value = "业务单号")
    private String salesbillNo;

    @ApiModelProperty(value = "批次号")
    private String batchNo;

    /**
     * Stored as a free String and set without any check. The AP/AR codes are a convention that
     * only callers keep, and comparisons must match the exact text and case.
     */
    @ApiModelProperty(value = "结算单类型：AP-购方，AR-销方")
    private String businessBillType;

    @ApiModelProperty(value = "系统来源")
    private String systemOrig;

    private String billType;

    @ApiModelProperty(value = "发票号码")
    private String invoiceNo;

    @ApiModelProperty(value = "发票代码")
    private String invoiceCode;

    /**
     * The codes are whole strings, and "c" is a prefix of "ce". A check such as startsWith("c")
     * would therefore class an electronic invoice as a paper one, so compare the full value with
     * equals.
     */
    @ApiModelProperty(value = "发票类型： 增值税专用发票-s，增值税普通发票-c，增值税电子普通发票-ce")
    private String invoiceType;

    /**
     * Kept as a String even though its documented values are digits, so it must be compared with
     * "0" or "1", not with integers.
     */
    @ApiModelProperty(value = "发票来源 0-直连开票 1-辅助抽取")
    private String invoiceOrigin;

    /**
     * Integer rather than int, so a row with no stored status gives null here, and unboxing it
     * (status == 1 or intValue()) throws NullPointerException. Use equals or a null check first.
     * pushStatus below is a String, so the two state fields need different comparisons.
     */
    @ApiModelProperty(value = "发票状态，1正常，2 已作废 ，3 已红冲 ，4 红字")
    private Integer status;

    private Integer redProcessStatus;

    private String redProcessRemark;

    private Integer invalidProcessStatus;

    private String invalidProcessRemark;

    private String invoiceColor;

    private String redFlag;

    /**
     * A String, matching preInvoiceItemId on the relation rows, unlike the Long database key id.
     */
    @ApiModelProperty(value = "预制发票ID")
    private String preInvoiceId;

    /**
     * The seller block runs to sellerBankAccount, and the purchaser block after it mirrors it
     * field for field, with purchaserTaxNo placed first there. Every one of them is a String with
     * no length or format check in this class.
     */
    @ApiModelProperty(value = "销方编号")
    private String sellerNo;

    @ApiModelProperty(value = "销方名称")
    private String sellerName;

    @ApiModelProperty(value = "销方税号")
    private String sellerTaxNo;

    @ApiModelProperty(value = "销方地址")
    private String sellerAddress;

    @ApiModelProperty(value = "销方电话")
    private String sellerTel;

    @ApiModelProperty(value = "销方银行名称")
    private String sellerBankName;

    @ApiModelProperty(value = "销方银行账号")
    private String sellerBankAccount;

    @ApiModelProperty(value = "购方税号")
    private String purchaserTaxNo;

    @ApiModelProperty(value = "购方编号")
    private String purchaserNo;

    @ApiModelProperty(value = "购方名称")
    private String purchaserName;

    @ApiModelProperty(value = "购方地址")
    private String purchaserAddress;

    @ApiModelProperty(value = "购方电话")
    private String purchaserTel;

    @ApiModelProperty(value = "购方银行名称")
    private String purchaserBankName;

    @ApiModelProperty(value = "购方银行账号")
    private String purchaserBankAccount;

    /**
     * Stored as given; nothing here checks the text is a mail address.
     */
    @ApiModelProperty(value = "用户接受电票邮箱")
    private String receiveUserEmail;

    /**
     * A String while the amounts below are BigDecimal, so it has to be parsed before any
     * arithmetic. Its format is not fixed by this class, and nothing keeps it consistent with
     * taxAmount.
     */
    @ApiModelProperty(value = "税率")
    private String taxRate;

    /**
     * The three amounts are stored independently, and nothing here checks that amountWithoutTax
     * plus taxAmount equals amountWithTax. For example, 100.00 and 13.00 give 113.00 only if the
     * caller sets it so. BigDecimal.equals also compares scale (113.00 is not equal to 113.0), so
     * compare amounts with compareTo.
     */
    @ApiModelProperty(value = "不含税金额")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty(value = "税额")
    private BigDecimal taxAmount;

    @ApiModelProperty(value = "含税金额")
    private BigDecimal amountWithTax;

    /**
     * A String, unlike the LocalDateTime fields, so ordering or range queries on it compare text.
     * Text order follows date order only when every value uses the same fixed-width pattern.
     */
    @ApiModelProperty(value = "开票日期")
    private String paperDrewDate;

    @ApiModelProperty(value = "发票备注")
    private String remark;

    @ApiModelProperty(value = "收款人姓名")
    private String cashierName;

    @ApiModelProperty(value = "复核人姓名")
    private String checkerName;

    @ApiModelProperty(value = "开票人姓名")
    private String invoicerName;

    /**
     * originInvoiceNo and originInvoiceCode form a pair like invoiceNo and invoiceCode above. The
     * class does not require them, or redNotificationNo, to be set together.
     */
    @ApiModelProperty(value = "原发票号码")
    private String originInvoiceNo;

    @ApiModelProperty(value = "原发票代码")
    private String originInvoiceCode;

    @ApiModelProperty(value = "红字信息表编号")
    private String redNotificationNo;

    /**
     * Only the location text is stored; the class neither opens nor checks the file.
     */
    @ApiModelProperty(value = "电票PDF地址")
    private String pdfPath;

    /**
     * cipherText, machineCode and checkCode are kept exactly as supplied; the class neither
     * computes nor verifies them.
     */
    @ApiModelProperty(value = "密文")
    private String cipherText;

    @ApiModelProperty(value = "机器码")
    private String machineCode;

    @ApiModelProperty(value = "校验码")
    private String checkCode;

    private LocalDateTime createDate;

    private LocalDateTime updateDate;

    /**
     * A String whose documented codes are text, so "-1", "0" and "1" must be compared as strings.
     * Comparing with the integer -1 never matches, and a null value is different from "0".
     */
    @ApiModelProperty(value = "推送处理状态：-1推送失败，0-未推送，1-推送成功")
    private String pushStatus;

    @ApiModelProperty(value = "推送处理结果")
    private String pushResult;

    /**
     * A LocalDateTime with no zone or offset, so it holds a wall-clock time whose zone is decided
     * by whoever sets it.
     */
    @ApiModelProperty(value = "推送时间")
    private LocalDateTime pushDate;

    /**
     * ext1 to ext25 are twenty-five generic String columns. This class gives them no description
     * or type, so what each holds is decided wherever it is set and read.
     */
    private String ext1;

    private String ext2;

    private String ext3;

    private String ext4;

    private String ext5;

    private String ext6;

    private String ext7;

    private String ext8;

    private String ext9;

    private String ext10;

    private String ext11;

    private String ext12;

    private String ext13;

    private String ext14;

    private String ext15;

    private String ext16;

    private String ext17;

    private String ext18;

    private String ext19;

    private String ext20;

    private String ext21;

    private String ext22;

    private String ext23;

    private String ext24;

    private String ext25;

    /**
     * Declared after the extension fields. Field order does not matter for column mapping, which
     * goes by name.
     */
    @ApiModelProperty(value = "作废原因")
    private String abandonRemark;

    /**
     * Each setter stores its argument with no validation or copy. BigDecimal and LocalDateTime are
     * immutable, so sharing instances is harmless. Under MyBatis-Plus's default field strategy,
     * null fields are left out of inserts and updateById, so setting a field to null does not
     * clear its column that way.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setSalesbillNo(final String salesbillNo) {
        this.salesbillNo = salesbillNo;
    }

    public void setBatchNo(final String batchNo) {
        this.batchNo = batchNo;
    }

    public void setBusinessBillType(final String businessBillType) {
        this.businessBillType = businessBillType;
    }

    public void setSystemOrig(final String systemOrig) {
        this.systemOrig = systemOrig;
    }

    public void setBillType(final String billType) {
        this.billType = billType;
    }

    public void setInvoiceNo(final String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setInvoiceCode(final String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setInvoiceType(final String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setInvoiceOrigin(final String invoiceOrigin) {
        this.invoiceOrigin = invoiceOrigin;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setRedProcessStatus(final Integer redProcessStatus) {
        this.redProcessStatus = redProcessStatus;
    }

    public void setRedProcessRemark(final String redProcessRemark) {
        this.redProcessRemark = redProcessRemark;
    }

    public void setInvalidProcessStatus(final Integer invalidProcessStatus) {
        this.invalidProcessStatus = invalidProcessStatus;
    }

    public void setInvalidProcessRemark(final String invalidProcessRemark) {
        this.invalidProcessRemark = invalidProcessRemark;
    }

    public void setInvoiceColor(final String invoiceColor) {
        this.invoiceColor = invoiceColor;
    }

    public void setRedFlag(final String redFlag) {
        this.redFlag = redFlag;
    }

    public void setPreInvoiceId(final String preInvoiceId) {
        this.preInvoiceId = preInvoiceId;
    }

    public void setSellerNo(final String sellerNo) {
        this.sellerNo = sellerNo;
    }

    public void setSellerName(final String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSellerTaxNo(final String sellerTaxNo) {
        this.sellerTaxNo = sellerTaxNo;
    }

    public void setSellerAddress(final String sellerAddress) {
        this.sellerAddress = sellerAddress;
    }

    public void setSellerTel(final String sellerTel) {
        this.sellerTel = sellerTel;
    }

    public void setSellerBankName(final String sellerBankName) {
        this.sellerBankName = sellerBankName;
    }

    public void setSellerBankAccount(final String sellerBankAccount) {
        this.sellerBankAccount = sellerBankAccount;
    }

    public void setPurchaserTaxNo(final String purchaserTaxNo) {
        this.purchaserTaxNo = purchaserTaxNo;
    }

    public void setPurchaserNo(final String purchaserNo) {
        this.purchaserNo = purchaserNo;
    }

    public void setPurchaserName(final String purchaserName) {
        this.purchaserName = purchaserName;
    }

    public void setPurchaserAddress(final String purchaserAddress) {
        this.purchaserAddress = purchaserAddress;
    }

    public void setPurchaserTel(final String purchaserTel) {
        this.purchaserTel = purchaserTel;
    }

    public void setPurchaserBankName(final String purchaserBankName) {
        this.purchaserBankName = purchaserBankName;
    }

    public void setPurchaserBankAccount(final String purchaserBankAccount) {
        this.purchaserBankAccount = purchaserBankAccount;
    }

    public void setReceiveUserEmail(final String receiveUserEmail) {
        this.receiveUserEmail = receiveUserEmail;
    }

    public void setTaxRate(final String taxRate) {
        this.taxRate = taxRate;
    }

    /**
     * The amount setters accept any scale and sign, including negative values. No rounding or
     * recalculation of the other two amounts happens here.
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

    public void setPaperDrewDate(final String paperDrewDate) {
        this.paperDrewDate = paperDrewDate;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setCashierName(final String cashierName) {
        this.cashierName = cashierName;
    }

    public void setCheckerName(final String checkerName) {
        this.checkerName = checkerName;
    }

    public void setInvoicerName(final String invoicerName) {
        this.invoicerName = invoicerName;
    }

    public void setOriginInvoiceNo(final String originInvoiceNo) {
        this.originInvoiceNo = originInvoiceNo;
    }

    public void setOriginInvoiceCode(final String originInvoiceCode) {
        this.originInvoiceCode = originInvoiceCode;
    }

    public void setRedNotificationNo(final String redNotificationNo) {
        this.redNotificationNo = redNotificationNo;
    }

    public void setPdfPath(final String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public void setCipherText(final String cipherText) {
        this.cipherText = cipherText;
    }

    public void setMachineCode(final String machineCode) {
        this.machineCode = machineCode;
    }

    public void setCheckCode(final String checkCode) {
        this.checkCode = checkCode;
    }

    public void setCreateDate(final LocalDateTime createDate) {
        this.createDate = createDate;
    }

    public void setUpdateDate(final LocalDateTime updateDate) {
        this.updateDate = updateDate;
    }

    public void setPushStatus(final String pushStatus) {
        this.pushStatus = pushStatus;
    }

    public void setPushResult(final String pushResult) {
        this.pushResult = pushResult;
    }

    public void setPushDate(final LocalDateTime pushDate) {
        this.pushDate = pushDate;
    }

    /**
     * The extension setters follow the same pattern and accept any text or null.
     */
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

    public void setExt21(final String ext21) {
        this.ext21 = ext21;
    }

    public void setExt22(final String ext22) {
        this.ext22 = ext22;
    }

    public void setExt23(final String ext23) {
        this.ext23 = ext23;
    }

    public void setExt24(final String ext24) {
        this.ext24 = ext24;
    }

    public void setExt25(final String ext25) {
        this.ext25 = ext25;
    }

    public void setAbandonRemark(final String abandonRemark) {
        this.abandonRemark = abandonRemark;
    }

    /**
     * Each getter returns the stored value or reference unchanged. A field never set, or read from
     * a null column, comes back as null, including the Long, Integer and BigDecimal fields.
     */
    public Long getId() {
        return id;
    }

    public String getSalesbillNo() {
        return salesbillNo;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getBusinessBillType() {
        return businessBillType;
    }

    public String getSystemOrig() {
        return systemOrig;
    }

    public String getBillType() {
        return billType;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getInvoiceOrigin() {
        return invoiceOrigin;
    }

    /**
     * Returns the boxed Integer, so callers that need an int must handle null first.
     */
    public Integer getStatus() {
        return status;
    }

    public Integer getRedProcessStatus() {
        return redProcessStatus;
    }

    public String getRedProcessRemark() {
        return redProcessRemark;
    }

    public Integer getInvalidProcessStatus() {
        return invalidProcessStatus;
    }

    public String getInvalidProcessRemark() {
        return invalidProcessRemark;
    }

    public String getInvoiceColor() {
        return invoiceColor;
    }

    public String getRedFlag() {
        return redFlag;
    }

    public String getPreInvoiceId() {
        return preInvoiceId;
    }

    public String getSellerNo() {
        return sellerNo;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSellerTaxNo() {
        return sellerTaxNo;
    }

    public String getSellerAddress() {
        return sellerAddress;
    }

    public String getSellerTel() {
        return sellerTel;
    }

    public String getSellerBankName() {
        return sellerBankName;
    }

    public String getSellerBankAccount() {
        return sellerBankAccount;
    }

    public String getPurchaserTaxNo() {
        return purchaserTaxNo;
    }

    public String getPurchaserNo() {
        return purchaserNo;
    }

    public String getPurchaserName() {
        return purchaserName;
    }

    public String getPurchaserAddress() {
        return purchaserAddress;
    }

    public String getPurchaserTel() {
        return purchaserTel;
    }

    public String getPurchaserBankName() {
        return purchaserBankName;
    }

    public String getPurchaserBankAccount() {
        return purchaserBankAccount;
    }

    public String getReceiveUserEmail() {
        return receiveUserEmail;
    }

    public String getTaxRate() {
        return taxRate;
    }

    /**
     * Returns the same BigDecimal reference that was set; because BigDecimal is immutable, callers
     * cannot change the entity through it.
     */
    public BigDecimal getAmountWithoutTax() {
        return amountWithoutTax;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public BigDecimal getAmountWithTax() {
        return amountWithTax;
    }

    public String getPaperDrewDate() {
        return paperDrewDate;
    }

    public String getRemark() {
        return remark;
    }

    public String getCashierName() {
        return cashierName;
    }

    public String getCheckerName() {
        return checkerName;
    }

    public String getInvoicerName() {
        return invoicerName;
    }

    public String getOriginInvoiceNo() {
        return originInvoiceNo;
    }

    public String getOriginInvoiceCode() {
        return originInvoiceCode;
    }

    public String getRedNotificationNo() {
        return redNotificationNo;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public String getCipherText() {
        return cipherText;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public LocalDateTime getCreateDate() {
        return createDate;
    }

    public LocalDateTime getUpdateDate() {
        return updateDate;
    }

    public String getPushStatus() {
        return pushStatus;
    }

    public String getPushResult() {
        return pushResult;
    }

    public LocalDateTime getPushDate() {
        return pushDate;
    }

    /**
     * The extension getters return null for any column that was never set.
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

    public String getExt20() {
        return ext20;
    }

    public String getExt21() {
        return ext21;
    }

    public String getExt22() {
        return ext22;
    }

    public String getExt23() {
        return ext23;
    }

    public String getExt24() {
        return ext24;
    }

    public String getExt25() {
        return ext25;
    }

    /**
     * Returns the void remark set through setAbandonRemark, or null if none was stored.
     */
    public String getAbandonRemark() {
        return abandonRemark;
    }
}
