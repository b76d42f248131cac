/*
 * Maps one row of the ticket_invoice_main table to a plain Java object that MyBatis-Plus reads and
 * writes, and describes the same fields to Swagger for API documentation. Each private field
 * carries a @TableField naming its column in backticks and an @ApiModelProperty label. The public
 * setters and getters only assign and return the field, with no checks, conversions or derived
 * values. Amounts are BigDecimal, the row key and several references are Long, and most codes,
 * dates and flags are kept as strings, so any meaning of those codes lives in the callers.
 * Implementing Serializable lets instances be passed where Java serialization is used.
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
 * 发票主信息
 * </p>
 *
 */
@TableName("ticket_invoice_main")
@ApiModel(value="TicketInvoiceMainEntity对象", description="发票主信息")
public class TicketInvoiceMainEntity implements Serializable {

    /**
     * Fixing the serial version at 1 stops it from being recomputed from the class shape. Adding
     * or removing a field therefore does not by itself make older serialized copies fail to load,
     * but such changes are also not flagged as incompatible.
     */
    private static final long serialVersionUID=1L;

    /**
     * IdType.AUTO leaves key generation to the database auto-increment column. Leave id null when
     * inserting; MyBatis-Plus fills the generated key back into the object, so read getId only
     * after the insert has run.
     */
    @ApiModelProperty(value = "主键ID")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * BigDecimal.equals also compares scale, so 113.0 and 113.00 are unequal by equals even though
     * compareTo returns 0; compare amounts with compareTo. Nothing in this class ties this value
     * to amountWithoutTax and taxAmount, so a check such as 100.00 plus 13.00 equalling 113.00 has
     * to be done by the caller.
     */
    @ApiModelProperty(value = "含税金额")
    @TableField(value="`amount_with_tax`")
    private BigDecimal amountWithTax;

    @ApiModelProperty(value = "不含税金额 ")
    @TableField(value="`amount_without_tax`")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty(value = "批次号")
    @TableField(value="`batch_no`")
    private Long batchNo;

    @ApiModelProperty(value = "单据号")
    @TableField(value="`bill_code`")
    private String billCode;

    @ApiModelProperty(value = "合格证号 机动车字段 ")
    @TableField(value="`certification_no`")
    private String certificationNo;

    @ApiModelProperty(value = "税务局编码 机动车字段")
    @TableField(value="`charge_tax_authority_code`")
    private String chargeTaxAuthorityCode;

    @ApiModelProperty(value = "税务局名称 机动车字段 ")
    @TableField(value="`charge_tax_authority_name`")
    private String chargeTaxAuthorityName;

    @ApiModelProperty(value = "校验码")
    @TableField(value="`check_code`")
    private String checkCode;

    /**
     * The status codes are stored as a String, so compare with equals against "2", not against the
     * integer 2. No enum or check here restricts the value to the listed codes.
     */
    @ApiModelProperty(value = "验真状态 0-未验真,1-验真中,2-验真成功,3-验真失败 ")
    @TableField(value="`check_status`")
    private String checkStatus;

    @ApiModelProperty(value = "商检单号 机动车字段")
    @TableField(value="`commodity_inspection_no`")
    private String commodityInspectionNo;

    /**
     * Only createTime is a LocalDateTime. scanTime and paperDrewDate below are plain strings, so
     * they get no date parsing or validation on the way to or from the database.
     */
    @ApiModelProperty(value = "时间戳")
    @TableField(value="`create_time`")
    private LocalDateTime createTime;

    @ApiModelProperty(value = "地区编码 机动车字段")
    @TableField(value="`dq_code`")
    private String dqCode;

    @ApiModelProperty(value = "地区名称 机动车字段")
    @TableField(value="`dq_name`")
    private String dqName;

    @ApiModelProperty(value = "发动机号码 机动车字段")
    @TableField(value="`engine_no`")
    private String engineNo;

    /**
     * Because several rows can share one imageId, a lookup by this column has to expect a list
     * rather than a single entity.
     */
    @ApiModelProperty(value = "影像id 影像id可能重复,同一张影像多张发票")
    @TableField(value="`image_id`")
    private Long imageId;

    @ApiModelProperty(value = "进口编号 机动车字段 ")
    @TableField(value="`import_certificate_no`")
    private String importCertificateNo;

    /**
     * Invoice code and number are Strings, so any leading zeros are kept exactly as stored;
     * converting them to numbers would lose those digits.
     */
    @ApiModelProperty(value = "发票代码")
    @TableField(value="`invoice_code`")
    private String invoiceCode;

    /**
     * invoiceId is a separate Long column from the auto-increment id, so the two must not be mixed
     * up when joining or looking up rows.
     */
    @ApiModelProperty(value = "发票id")
    @TableField(value="`invoice_id`")
    private Long invoiceId;

    @ApiModelProperty(value = "发票号码")
    @TableField(value="`invoice_no`")
    private String invoiceNo;

    @ApiModelProperty(value = "发票联次 1-发票联,2-抵扣联")
    @TableField(value="`invoice_sheet`")
    private String invoiceSheet;

    /**
     * Like checkStatus, this is a String with no validation, so "1" and " 1" are different values
     * to any equals comparison.
     */
    @ApiModelProperty(value = "发票状态(0-默认 1-正常 2-作废 3-被红冲 4-部分红冲 7-异常 8-失控 9-删除)")
    @TableField(value="`invoice_status`")
    private String invoiceStatus;

    /**
     * The type codes are case-sensitive strings, so equals("S") does not match "s".
     */
    @ApiModelProperty(value = "发票类型:s-专票,c-普票,ce-电子发票,j-机动车发票,cj-卷票,se-电子专票,a-其他发票")
    @TableField(value="`invoice_type`")
    private String invoiceType;

    /**
     * isAdd and isChange are Integer while isReplace below is a String, so a set flag is Integer 1
     * here but "1" there. Compare with equals on the matching type, since Integer == only happens
     * to work for small cached values.
     */
    @ApiModelProperty(value = "新增标识:0否 1是")
    @TableField(value="`is_add`")
    private Integer isAdd;

    @ApiModelProperty(value = "修改标识:0否 1是")
    @TableField(value="`is_change`")
    private Integer isChange;

    @ApiModelProperty(value = "是否代开 税局代开开票：0 否 1 是 ")
    @TableField(value="`is_replace`")
    private String isReplace;

    @ApiModelProperty(value = "机器编码")
    @TableField(value="`machine_code`")
    private String machineCode;

    @ApiModelProperty(value = "最大载人数 机动车字段")
    @TableField(value="`max_capacity`")
    private String maxCapacity;

    /**
     * orderNum and pageNo are persisted columns of the row, not query paging arguments; they are
     * stored and read like any other field.
     */
    @ApiModelProperty(value = "排序号")
    @TableField(value="`order_num`")
    private Integer orderNum;

    @ApiModelProperty(value = "当前页")
    @TableField(value="`page_no`")
    private Integer pageNo;

    /**
     * Kept as text, so the format is whatever the writer stored. Sorting by it orders characters,
     * not dates, unless every value uses one fixed-width pattern.
     */
    @ApiModelProperty(value = "开票日期 ")
    @TableField(value="`paper_drew_date`")
    private String paperDrewDate;

    @ApiModelProperty(value = "产地 机动车字段")
    @TableField(value="`production_area`")
    private String productionArea;

    /**
     * Address and phone share one text column, and bank name and account likewise, so the class
     * offers no separate parts; any split is up to the caller.
     */
    @ApiModelProperty(value = "购方地址、电话")
    @TableField(value="`purchaser_addr_tel`")
    private String purchaserAddrTel;

    @ApiModelProperty(value = "购方银行信息")
    @TableField(value="`purchaser_bank_name_account`")
    private String purchaserBankNameAccount;

    @ApiModelProperty(value = "购方名称 ")
    @TableField(value="`purchaser_name`")
    private String purchaserName;

    @ApiModelProperty(value = "购方税号 ")
    @TableField(value="`purchaser_tax_no`")
    private String purchaserTaxNo;

    @ApiModelProperty(value = "发票备注")
    @TableField(value="`remark`")
    private String remark;

    /**
     * Although described as a timestamp, the value is a String. String comparison orders "999"
     * after "1000", so numeric ordering or range checks need a parse to a number first.
     */
    @ApiModelProperty(value = "扫描时间(时间戳)")
    @TableField(value="`scan_time`")
    private String scanTime;

    @ApiModelProperty(value = "扫描人id")
    @TableField(value="`scan_user_id`")
    private String scanUserId;

    @ApiModelProperty(value = "扫描人名称")
    @TableField(value="`scan_user_name`")
    private String scanUserName;

    @ApiModelProperty(value = "销方地址、电话 ")
    @TableField(value="`seller_addr_tel`")
    private String sellerAddrTel;

    @ApiModelProperty(value = "销方银行信息 ")
    @TableField(value="`seller_bank_name_account`")
    private String sellerBankNameAccount;

    @ApiModelProperty(value = "销方名称")
    @TableField(value="`seller_name`")
    private String sellerName;

    @ApiModelProperty(value = "销方税号")
    @TableField(value="`seller_tax_no`")
    private String sellerTaxNo;

    @ApiModelProperty(value = "特殊发票标记（针对电子发票） 0-默认 1-通行费 2-成品油 3区块链 ")
    @TableField(value="`special_invoice_flag`")
    private String specialInvoiceFlag;

    /**
     * Held separately from both amounts and never recomputed here; setting one amount does not
     * update the others.
     */
    @ApiModelProperty(value = "税额")
    @TableField(value="`tax_amount`")
    private BigDecimal taxAmount;

    @ApiModelProperty(value = "主管税务机关 机动车字段")
    @TableField(value="`tax_paid_proof`")
    private String taxPaidProof;

    /**
     * A String rather than a number, so a single field can hold more than one rate. Code that
     * needs a numeric rate must parse it and handle values that do not parse.
     */
    @ApiModelProperty(value = "税率 存在混合税率的情况")
    @TableField(value="`tax_rate`")
    private String taxRate;

    /**
     * These vehicle-specific columns are plain nullable strings with no link to invoiceType in
     * this class, and nothing here clears them when another invoice type is set.
     */
    @ApiModelProperty(value = "吨位 机动车字段 ")
    @TableField(value="`tonnage`")
    private String tonnage;

    @ApiModelProperty(value = "机动车品牌 机动车字段")
    @TableField(value="`vehicle_brand`")
    private String vehicleBrand;

    @ApiModelProperty(value = "车辆编号 机动车字段 ")
    @TableField(value="`vehicle_no`")
    private String vehicleNo;

    @ApiModelProperty(value = "机动车类型 机动车字段 ")
    @TableField(value="`vehicle_type`")
    private String vehicleType;

    /**
     * Several named values share this one JSON text column, and the class never parses it.
     * Updating one key means reading the string, changing the JSON and setting the whole string
     * back; setting a fresh string drops every key not in it.
     */
    @TableField(value="`extra_data`")
    @ApiModelProperty(value = "非标属性存入JSON中:预警信息warning_info,电票文件source_file_url")
    private String extraData;

    /**
     * Each setter assigns the argument directly, with no null check, trimming or copy. BigDecimal
     * and LocalDateTime are immutable, so keeping the caller's reference cannot let later changes
     * leak in.
     */
    public void setId(Long id) {
        this.id = id;
    }
    public void setAmountWithTax(BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }
    public void setAmountWithoutTax(BigDecimal amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }
    public void setBatchNo(Long batchNo) {
        this.batchNo = batchNo;
    }
    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }
    public void setCertificationNo(String certificationNo) {
        this.certificationNo = certificationNo;
    }
    public void setChargeTaxAuthorityCode(String chargeTaxAuthorityCode) {
        this.chargeTaxAuthorityCode = chargeTaxAuthorityCode;
    }
    public void setChargeTaxAuthorityName(String chargeTaxAuthorityName) {
        this.chargeTaxAuthorityName = chargeTaxAuthorityName;
    }
    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }
    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }
    public void setCommodityInspectionNo(String commodityInspectionNo) {
        this.commodityInspectionNo = commodityInspectionNo;
    }
    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }
    public void setDqCode(String dqCode) {
        this.dqCode = dqCode;
    }
    public void setDqName(String dqName) {
        this.dqName = dqName;
    }
    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }
    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }
    public void setImportCertificateNo(String importCertificateNo) {
        this.importCertificateNo = importCertificateNo;
    }
    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }
    public void setInvoiceId(Long invoiceId) {
        this.invoiceId = invoiceId;
    }
    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }
    public void setInvoiceSheet(String invoiceSheet) {
        this.invoiceSheet = invoiceSheet;
    }
    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }
    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }
    public void setIsAdd(Integer isAdd) {
        this.isAdd = isAdd;
    }
    public void setIsChange(Integer isChange) {
        this.isChange = isChange;
    }
    public void setIsReplace(String isReplace) {
        this.isReplace = isReplace;
    }
    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }
    public void setMaxCapacity(String maxCapacity) {
        this.maxCapacity = maxCapacity;
    }
    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }
    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }
    public void setPaperDrewDate(String paperDrewDate) {
        this.paperDrewDate = paperDrewDate;
    }
    public void setProductionArea(String productionArea) {
        this.productionArea = productionArea;
    }
    public void setPurchaserAddrTel(String purchaserAddrTel) {
        this.purchaserAddrTel = purchaserAddrTel;
    }
    public void setPurchaserBankNameAccount(String purchaserBankNameAccount) {
        this.purchaserBankNameAccount = purchaserBankNameAccount;
    }
    public void setPurchaserName(String purchaserName) {
        this.purchaserName = purchaserName;
    }
    public void setPurchaserTaxNo(String purchaserTaxNo) {
        this.purchaserTaxNo = purchaserTaxNo;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }
    public void setScanUserId(String scanUserId) {
        this.scanUserId = scanUserId;
    }
    public void setScanUserName(String scanUserName) {
        this.scanUserName = scanUserName;
    }
    public void setSellerAddrTel(String sellerAddrTel) {
        this.sellerAddrTel = sellerAddrTel;
    }
    public void setSellerBankNameAccount(String sellerBankNameAccount) {
        this.sellerBankNameAccount = sellerBankNameAccount;
    }
    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }
    public void setSellerTaxNo(String sellerTaxNo) {
        this.sellerTaxNo = sellerTaxNo;
    }
    public void setSpecialInvoiceFlag(String specialInvoiceFlag) {
        this.specialInvoiceFlag = specialInvoiceFlag;
    }
    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }
    public void setTaxPaidProof(String taxPaidProof) {
        this.taxPaidProof = taxPaidProof;
    }
    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }
    public void setTonnage(String tonnage) {
        this.tonnage = tonnage;
    }
    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }
    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }
    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    /**
     * Replaces the whole JSON text; no merge with the previous content happens here.
     */
    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
    /**
     * Getters return the stored reference as is, so a column that was null in the database or
     * never set comes back as null. This includes the Integer flags, which throw a
     * NullPointerException if auto-unboxed to int while null.
     */
    public Long getId() {
        return this.id;
    }
    public BigDecimal getAmountWithTax() {
        return this.amountWithTax;
    }
    public BigDecimal getAmountWithoutTax() {
        return this.amountWithoutTax;
    }
    public Long getBatchNo() {
        return this.batchNo;
    }
    public String getBillCode() {
        return this.billCode;
    }
    public String getCertificationNo() {
        return this.certificationNo;
    }
    public String getChargeTaxAuthorityCode() {
        return this.chargeTaxAuthorityCode;
    }
    public String getChargeTaxAuthorityName() {
        return this.chargeTaxAuthorityName;
    }
    public String getCheckCode() {
        return this.checkCode;
    }
    public String getCheckStatus() {
        return this.checkStatus;
    }
    public String getCommodityInspectionNo() {
        return this.commodityInspectionNo;
    }
    public LocalDateTime getCreateTime() {
        return this.createTime;
    }
    public String getDqCode() {
        return this.dqCode;
    }
    public String getDqName() {
        return this.dqName;
    }
    public String getEngineNo() {
        return this.engineNo;
    }
    public Long getImageId() {
        return this.imageId;
    }
    public String getImportCertificateNo() {
        return this.importCertificateNo;
    }
    public String getInvoiceCode() {
        return this.invoiceCode;
    }
    public Long getInvoiceId() {
        return this.invoiceId;
    }
    public String getInvoiceNo() {
        return this.invoiceNo;
    }
    public String getInvoiceSheet() {
        return this.invoiceSheet;
    }
    public String getInvoiceStatus() {
        return this.invoiceStatus;
    }
    public String getInvoiceType() {
        return this.invoiceType;
    }
    public Integer getIsAdd() {
        return this.isAdd;
    }
    public Integer getIsChange() {
        return this.isChange;
    }
    public String getIsReplace() {
        return this.isReplace;
    }
    public String getMachineCode() {
        return this.machineCode;
    }
    public String getMaxCapacity() {
        return this.maxCapacity;
    }
    public Integer getOrderNum() {
        return this.orderNum;
    }
    public Integer getPageNo() {
        return this.pageNo;
    }
    public String getPaperDrewDate() {
        return this.paperDrewDate;
    }
    public String getProductionArea() {
        return this.productionArea;
    }
    public String getPurchaserAddrTel() {
        return this.purchaserAddrTel;
    }
    public String getPurchaserBankNameAccount() {
        return this.purchaserBankNameAccount;
    }
    public String getPurchaserName() {
        return this.purchaserName;
    }
    public String getPurchaserTaxNo() {
        return this.purchaserTaxNo;
    }
    public String getRemark() {
        return this.remark;
    }
    public String getScanTime() {
        return this.scanTime;
    }
    public String getScanUserId() {
        return this.scanUserId;
    }
    public String getScanUserName() {
        return this.scanUserName;
    }
    public String getSellerAddrTel() {
        return this.sellerAddrTel;
    }
    public String getSellerBankNameAccount() {
        return this.sellerBankNameAccount;
    }
    public String getSellerName() {
        return this.sellerName;
    }
    public String getSellerTaxNo() {
        return this.sellerTaxNo;
    }
    public String getSpecialInvoiceFlag() {
        return this.specialInvoiceFlag;
    }
    public BigDecimal getTaxAmount() {
        return this.taxAmount;
    }
    public String getTaxPaidProof() {
        return this.taxPaidProof;
    }
    public String getTaxRate() {
        return this.taxRate;
    }
    public String getTonnage() {
        return this.tonnage;
    }
    public String getVehicleBrand() {
        return this.vehicleBrand;
    }
    public String getVehicleNo() {
        return this.vehicleNo;
    }
    public String getVehicleType() {
        return this.vehicleType;
    }
    /**
     * Returns raw JSON text or null; callers parse it themselves and must cope with either.
     */
    public String getExtraData() {
        return this.extraData;
    }
}
