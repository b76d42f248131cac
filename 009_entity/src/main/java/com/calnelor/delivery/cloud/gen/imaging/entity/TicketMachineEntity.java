/*
 * Holds one row of the ticket_machine table as a mutable bean. MyBatis-Plus maps it to the table
 * through the TableName, TableId and TableField annotations, and Swagger documents it through the
 * ApiModel texts. Each column has one private field with a plain getter and setter, and none of
 * them validates, converts or derives anything, so every value, null included, passes straight
 * through. Amounts are BigDecimal and the row id comes from the database. Dates, flags and codes
 * keep the text or Integer form their columns use, so their formats are left to the callers.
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

/**
 * <p>
 * 通用机打发票
 * </p>
 */
@ApiModel(value = "TicketMachineEntity对象", description = "通用机打发票")
@TableName("ticket_machine")
public class TicketMachineEntity implements Serializable {

    /**
     * Fixed at 1 so Java serialization treats instances from different builds as the same class
     * version while the value is unchanged; changing it makes previously serialized instances fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves key generation to the database's auto-increment column, so the field is
     * normally null on insert and MyBatis-Plus writes the generated key back into it afterwards;
     * by-id updates and deletes locate the row through this value.
     */
    @ApiModelProperty(value = "主键ID")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * The backticks in each TableField name go into the generated SQL as identifier quoting, so a
     * column name that collides with a SQL keyword still works; they must stay if the column names
     * are edited.
     */
    @ApiModelProperty(value = "含税金额")
    @TableField("`amount_with_tax`")
    private BigDecimal amountWithTax;

    /**
     * BigDecimal keeps amounts exact, but its equals also compares scale, so 2.0 and 2.00 are
     * unequal; use compareTo when checking amounts. Nothing in this class ties amountWithoutTax,
     * taxAmount and amountWithTax together, since each is set independently.
     */
    @ApiModelProperty(value = "不含税金额")
    @TableField("`amount_without_tax`")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty(value = "批次号")
    @TableField("`batch_no`")
    private Long batchNo;

    @ApiModelProperty(value = "单据号")
    @TableField("`bill_code`")
    private String billCode;

    @ApiModelProperty(value = "行业分类")
    @TableField("`category`")
    private String category;

    @ApiModelProperty(value = "校验码")
    @TableField("`check_code`")
    private String checkCode;

    @ApiModelProperty(value = "密文")
    @TableField("`cipher_text`")
    private String cipherText;

    /**
     * Unlike scanTime and the invoice dates, this is a real LocalDateTime without a zone; the
     * TableField declares no fill strategy, so it stays null unless a caller sets it or it is read
     * back from the row.
     */
    @ApiModelProperty(value = "时间戳")
    @TableField("`create_time`")
    private LocalDateTime createTime;

    @ApiModelProperty(value = "开票人")
    @TableField("`drawer`")
    private String drawer;

    @ApiModelProperty(value = "影像id")
    @TableField("`image_id`")
    private Long imageId;

    @ApiModelProperty(value = "发票代码")
    @TableField("`invoice_code`")
    private String invoiceCode;

    /**
     * Kept as plain text with no parsing or format check, so different rows may hold the date in
     * different shapes; compare it as a string only when callers agree on one format.
     */
    @ApiModelProperty(value = "开票日期")
    @TableField("`invoice_date`")
    private String invoiceDate;

    @ApiModelProperty(value = "发票id")
    @TableField("`invoice_id`")
    private Long invoiceId;

    @ApiModelProperty(value = "发票号码")
    @TableField("`invoice_no`")
    private String invoiceNo;

    /**
     * The sheet codes are stored as a String, so checks must compare against "1" to "4" as text,
     * not the numbers, and an unexpected value is kept without complaint.
     */
    @ApiModelProperty(value = "发票联次1发票联2抵扣联3存根联4记账联")
    @TableField("`invoice_sheet`")
    private String invoiceSheet;

    /**
     * The type codes are case-sensitive strings under String.equals; no enum or check restricts
     * the field to the two codes named in the annotation.
     */
    @ApiModelProperty(value = "发票类型:cd-浙江通用(电子)发票,im-通用机打发票im")
    @TableField("`invoice_type`")
    private String invoiceType;

    /**
     * Integer rather than int, so null (never set) stays distinct from 0; nothing here limits the
     * value to 0 or 1, and callers should compare with equals or unbox only after a null check.
     */
    @ApiModelProperty(value = "新增标识:0否 1是")
    @TableField("`is_add`")
    private Integer isAdd;

    @ApiModelProperty(value = "修改标识:0否 1是")
    @TableField("`is_change`")
    private Integer isChange;

    /**
     * Unlike isAdd and isChange, this flag is a String, so it must be compared as text and not as
     * an Integer.
     */
    @ApiModelProperty(value = "是否有销货清单")
    @TableField("`is_sales_list`")
    private String isSalesList;

    @ApiModelProperty(value = "机器编码")
    @TableField("`machine_code`")
    private String machineCode;

    @ApiModelProperty(value = "网络发票号")
    @TableField("`network_no`")
    private String networkNo;

    @ApiModelProperty(value = "排序号")
    @TableField("`order_num`")
    private Integer orderNum;

    @ApiModelProperty(value = "当前页")
    @TableField("`page_no`")
    private Integer pageNo;

    /**
     * Stored as text; when it holds the yyyyMMdd form named in the annotation, every value is
     * eight fixed-width digits, so string order matches date order. The class itself never checks
     * the pattern.
     */
    @ApiModelProperty(value = "开票日期yyyyMMdd")
    @TableField("`paper_drew_date`")
    private String paperDrewDate;

    @ApiModelProperty(value = "收款人")
    @TableField("`payee`")
    private String payee;

    /**
     * The combined address-and-phone text is a separate column from purchaserAddress and
     * purchaserTel; setting one does not update the others, so callers that fill both forms must
     * keep them consistent.
     */
    @ApiModelProperty(value = "购方地址电话")
    @TableField("`purchaser_addr_tel`")
    private String purchaserAddrTel;

    @ApiModelProperty(value = "购方地址")
    @TableField("`purchaser_address`")
    private String purchaserAddress;

    @ApiModelProperty(value = "购方银行账号")
    @TableField("`purchaser_bank_account`")
    private String purchaserBankAccount;

    /**
     * Likewise the combined bank name-and-account text is independent of purchaserBankName and
     * purchaserBankAccount and is never split or rebuilt here.
     */
    @ApiModelProperty(value = "购方银行名称账号")
    @TableField("`purchaser_bank_info`")
    private String purchaserBankInfo;

    @ApiModelProperty(value = "购方银行名称")
    @TableField("`purchaser_bank_name`")
    private String purchaserBankName;

    @ApiModelProperty(value = "购方代码")
    @TableField("`purchaser_code`")
    private String purchaserCode;

    @ApiModelProperty(value = "购方名称")
    @TableField("`purchaser_name`")
    private String purchaserName;

    @ApiModelProperty(value = "购方税号")
    @TableField("`purchaser_tax_no`")
    private String purchaserTaxNo;

    @ApiModelProperty(value = "购方电话")
    @TableField("`purchaser_tel`")
    private String purchaserTel;

    @ApiModelProperty(value = "复核人")
    @TableField("`recheck`")
    private String recheck;

    @ApiModelProperty(value = "备注")
    @TableField("`remark`")
    private String remark;

    /**
     * Although described as a timestamp, the value is a String with no conversion, so its unit and
     * format are whatever the writer stored.
     */
    @ApiModelProperty(value = "扫描时间(时间戳)")
    @TableField("`scan_time`")
    private String scanTime;

    @ApiModelProperty(value = "扫描人id")
    @TableField("`scan_user_id`")
    private String scanUserId;

    @ApiModelProperty(value = "扫描人名称")
    @TableField("`scan_user_name`")
    private String scanUserName;

    /**
     * The seller fields mirror the purchaser ones: combined address-phone and bank-info texts sit
     * beside the split columns without any syncing between them.
     */
    @ApiModelProperty(value = "销方地址电话")
    @TableField("`seller_addr_tel`")
    private String sellerAddrTel;

    @ApiModelProperty(value = "销方地址")
    @TableField("`seller_address`")
    private String sellerAddress;

    @ApiModelProperty(value = "销方银行账号")
    @TableField("`seller_bank_account`")
    private String sellerBankAccount;

    @ApiModelProperty(value = "销方银行名称账号")
    @TableField("`seller_bank_info`")
    private String sellerBankInfo;

    @ApiModelProperty(value = "销方银行名称")
    @TableField("`seller_bank_name`")
    private String sellerBankName;

    @ApiModelProperty(value = "供应商代码")
    @TableField("`seller_code`")
    private String sellerCode;

    @ApiModelProperty(value = "销方名称（供应商名称）")
    @TableField("`seller_name`")
    private String sellerName;

    @ApiModelProperty(value = "销方税号（供应商税号）")
    @TableField("`seller_tax_no`")
    private String sellerTaxNo;

    @ApiModelProperty(value = "销方电话")
    @TableField("`seller_tel`")
    private String sellerTel;

    @ApiModelProperty(value = "税额")
    @TableField("`tax_amount`")
    private BigDecimal taxAmount;

    /**
     * Raw JSON text for attributes with no dedicated column; the entity neither parses nor
     * validates it, so callers serialize into it and parse out of it themselves.
     */
    @ApiModelProperty(value = "非标属性存入JSON字段")
    @TableField("`extra_data`")
    private String extraData;

    /**
     * Each getter returns the stored reference directly; the field types used here (Long, Integer,
     * String, BigDecimal, LocalDateTime) are immutable, so callers cannot change the entity
     * through a returned value.
     */
    public Long getId() {
        return id;
    }

    public BigDecimal getAmountWithTax() {
        return amountWithTax;
    }

    public BigDecimal getAmountWithoutTax() {
        return amountWithoutTax;
    }

    public Long getBatchNo() {
        return batchNo;
    }

    public String getBillCode() {
        return billCode;
    }

    public String getCategory() {
        return category;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getCipherText() {
        return cipherText;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public String getDrawer() {
        return drawer;
    }

    public Long getImageId() {
        return imageId;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getInvoiceSheet() {
        return invoiceSheet;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public Integer getIsAdd() {
        return isAdd;
    }

    public Integer getIsChange() {
        return isChange;
    }

    public String getIsSalesList() {
        return isSalesList;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public String getNetworkNo() {
        return networkNo;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public String getPaperDrewDate() {
        return paperDrewDate;
    }

    public String getPayee() {
        return payee;
    }

    public String getPurchaserAddrTel() {
        return purchaserAddrTel;
    }

    public String getPurchaserAddress() {
        return purchaserAddress;
    }

    public String getPurchaserBankAccount() {
        return purchaserBankAccount;
    }

    public String getPurchaserBankInfo() {
        return purchaserBankInfo;
    }

    public String getPurchaserBankName() {
        return purchaserBankName;
    }

    public String getPurchaserCode() {
        return purchaserCode;
    }

    public String getPurchaserName() {
        return purchaserName;
    }

    public String getPurchaserTaxNo() {
        return purchaserTaxNo;
    }

    public String getPurchaserTel() {
        return purchaserTel;
    }

    public String getRecheck() {
        return recheck;
    }

    public String getRemark() {
        return remark;
    }

    public String getScanTime() {
        return scanTime;
    }

    public String getScanUserId() {
        return scanUserId;
    }

    public String getScanUserName() {
        return scanUserName;
    }

    public String getSellerAddrTel() {
        return sellerAddrTel;
    }

    public String getSellerAddress() {
        return sellerAddress;
    }

    public String getSellerBankAccount() {
        return sellerBankAccount;
    }

    public String getSellerBankInfo() {
        return sellerBankInfo;
    }

    public String getSellerBankName() {
        return sellerBankName;
    }

    public String getSellerCode() {
        return sellerCode;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSellerTaxNo() {
        return sellerTaxNo;
    }

    public String getSellerTel() {
        return sellerTel;
    }

    /**
     * Returns null when no tax amount was set or read, so arithmetic on it needs a null check
     * first.
     */
    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public String getExtraData() {
        return extraData;
    }

    /**
     * Before a by-id update this must hold the key of an existing row; otherwise the update
     * locates no matching row.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    /**
     * Setters store the argument as given, null included; no range, scale or sign check is applied
     * to amounts.
     */
    public void setAmountWithTax(final BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    public void setAmountWithoutTax(final BigDecimal amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    public void setBatchNo(final Long batchNo) {
        this.batchNo = batchNo;
    }

    public void setBillCode(final String billCode) {
        this.billCode = billCode;
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public void setCheckCode(final String checkCode) {
        this.checkCode = checkCode;
    }

    public void setCipherText(final String cipherText) {
        this.cipherText = cipherText;
    }

    public void setCreateTime(final LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public void setDrawer(final String drawer) {
        this.drawer = drawer;
    }

    public void setImageId(final Long imageId) {
        this.imageId = imageId;
    }

    public void setInvoiceCode(final String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setInvoiceDate(final String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void setInvoiceId(final Long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setInvoiceNo(final String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setInvoiceSheet(final String invoiceSheet) {
        this.invoiceSheet = invoiceSheet;
    }

    public void setInvoiceType(final String invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * Any Integer is accepted, including values other than 0 and 1 and null.
     */
    public void setIsAdd(final Integer isAdd) {
        this.isAdd = isAdd;
    }

    public void setIsChange(final Integer isChange) {
        this.isChange = isChange;
    }

    public void setIsSalesList(final String isSalesList) {
        this.isSalesList = isSalesList;
    }

    public void setMachineCode(final String machineCode) {
        this.machineCode = machineCode;
    }

    public void setNetworkNo(final String networkNo) {
        this.networkNo = networkNo;
    }

    public void setOrderNum(final Integer orderNum) {
        this.orderNum = orderNum;
    }

    public void setPageNo(final Integer pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * No check is made against the yyyyMMdd pattern, so a malformed date is stored and persisted
     * unchanged.
     */
    public void setPaperDrewDate(final String paperDrewDate) {
        this.paperDrewDate = paperDrewDate;
    }

    public void setPayee(final String payee) {
        this.payee = payee;
    }

    public void setPurchaserAddrTel(final String purchaserAddrTel) {
        this.purchaserAddrTel = purchaserAddrTel;
    }

    public void setPurchaserAddress(final String purchaserAddress) {
        this.purchaserAddress = purchaserAddress;
    }

    public void setPurchaserBankAccount(final String purchaserBankAccount) {
        this.purchaserBankAccount = purchaserBankAccount;
    }

    public void setPurchaserBankInfo(final String purchaserBankInfo) {
        this.purchaserBankInfo = purchaserBankInfo;
    }

    public void setPurchaserBankName(final String purchaserBankName) {
        this.purchaserBankName = purchaserBankName;
    }

    public void setPurchaserCode(final String purchaserCode) {
        this.purchaserCode = purchaserCode;
    }

    public void setPurchaserName(final String purchaserName) {
        this.purchaserName = purchaserName;
    }

    public void setPurchaserTaxNo(final String purchaserTaxNo) {
        this.purchaserTaxNo = purchaserTaxNo;
    }

    public void setPurchaserTel(final String purchaserTel) {
        this.purchaserTel = purchaserTel;
    }

    public void setRecheck(final String recheck) {
        this.recheck = recheck;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    /**
     * The scan time is kept exactly as passed; nothing converts it to or from createTime's
     * LocalDateTime form.
     */
    public void setScanTime(final String scanTime) {
        this.scanTime = scanTime;
    }

    public void setScanUserId(final String scanUserId) {
        this.scanUserId = scanUserId;
    }

    public void setScanUserName(final String scanUserName) {
        this.scanUserName = scanUserName;
    }

    public void setSellerAddrTel(final String sellerAddrTel) {
        this.sellerAddrTel = sellerAddrTel;
    }

    public void setSellerAddress(final String sellerAddress) {
        this.sellerAddress = sellerAddress;
    }

    public void setSellerBankAccount(final String sellerBankAccount) {
        this.sellerBankAccount = sellerBankAccount;
    }

    public void setSellerBankInfo(final String sellerBankInfo) {
        this.sellerBankInfo = sellerBankInfo;
    }

    public void setSellerBankName(final String sellerBankName) {
        this.sellerBankName = sellerBankName;
    }

    public void setSellerCode(final String sellerCode) {
        this.sellerCode = sellerCode;
    }

    public void setSellerName(final String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSellerTaxNo(final String sellerTaxNo) {
        this.sellerTaxNo = sellerTaxNo;
    }

    public void setSellerTel(final String sellerTel) {
        this.sellerTel = sellerTel;
    }

    public void setTaxAmount(final BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    /**
     * The string is stored as-is; nothing here confirms it is valid JSON, so malformed text
     * reaches the extra_data column unchanged.
     */
    public void setExtraData(final String extraData) {
        this.extraData = extraData;
    }
}
