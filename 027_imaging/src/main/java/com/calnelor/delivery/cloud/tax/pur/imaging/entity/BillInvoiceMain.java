/*
 * Holds the header data of one invoice attached to a reimbursement bill: number and code, seller
 * and buyer details, amounts and tax, status codes, optional vehicle-invoice details and the
 * location of the source file. It adds these to the bill, image, batch and page fields inherited
 * from BillItem, so one instance describes both where the invoice sits in a scanned bill and what
 * the invoice says. There is no logic beyond setters and getters. Nothing checks codes or amounts,
 * or that fields agree with one another.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * The Swagger annotations on the class and its fields only describe the model in generated API
 * documentation; they do not validate or convert any value.
 */
@ApiModel(value = "BillInvoiceMain对象", description = "报销单发票主信息")
public class BillInvoiceMain extends BillItem {
    @ApiModelProperty(value = "发票预警信息")
    private String warningInfo;

    /**
     * Coded values such as this flag are kept as String rather than as an enum or number, so
     * callers must compare against the exact code text, for example "1". An unknown code or a null
     * is stored without complaint.
     */
    @ApiModelProperty(value = "特殊发票标记（针对电子发票） 0-默认 1-通行费 2-成品油 3区块链 ")
    private String specialInvoiceFlag;
    @ApiModelProperty(value = "发票号码")
    private String invoiceNo;
    @ApiModelProperty(value = "发票代码")
    private String invoiceCode;
    @ApiModelProperty(value = "发票联次 1-发票联,2-抵扣联")
    private String invoiceSheet;
    /**
     * The issue date is plain text, not a date type. Its format is whatever the source supplied,
     * so sorting or comparing dates needs parsing first.
     */
    @ApiModelProperty(value = "开票日期 ")
    private String paperDrewDate;

    @ApiModelProperty(value = "销方名称")
    private String sellerName;
    /**
     * Tax numbers are plain strings with no format check, so two spellings of the same number do
     * not compare equal.
     */
    @ApiModelProperty(value = "销方税号")
    private String sellerTaxNo;
    @ApiModelProperty(value = "销方地址、电话 ")
    private String sellerAddrTel;
    @ApiModelProperty(value = "销方银行信息 ")
    private String sellerBankNameAccount;

    @ApiModelProperty(value = "购方名称 ")
    private String purchaserName;
    @ApiModelProperty(value = "购方税号 ")
    private String purchaserTaxNo;
    @ApiModelProperty(value = "购方地址、电话")
    private String purchaserAddrTel;
    @ApiModelProperty(value = "购方银行信息")
    private String purchaserBankNameAccount;
    @ApiModelProperty(value = "发票备注")
    private String remark;

    @ApiModelProperty(value = "机器编码")
    private String machineCode;
    @ApiModelProperty(value = "校验码")
    private String checkCode;
    /**
     * The rate is kept as text because one invoice can carry several rates. A value may therefore
     * not parse as a single number, so it should not be converted blindly.
     */
    @ApiModelProperty(value = "税率 存在混合税率的情况")
    private String taxRate;
    /**
     * Money amounts use BigDecimal to avoid binary floating-point rounding. Compare them with
     * compareTo, because equals also compares scale: 2.0 and 2.00 are not equal under equals.
     */
    @ApiModelProperty(value = "税额")
    private BigDecimal taxAmount;
    @ApiModelProperty(value = "含税金额")
    private BigDecimal amountWithTax;
    /**
     * The with-tax amount, the without-tax amount and the tax amount are set independently. A
     * relation such as 100.00 + 13.00 = 113.00 holds only if whoever fills the object sets all
     * three to match.
     */
    @ApiModelProperty(value = "不含税金额 ")
    private BigDecimal amountWithoutTax;

    /**
     * Kept as the code text listed in the annotation, not as a boolean, so "0", "1" and null are
     * three distinct states.
     */
    @ApiModelProperty(value = "是否代开 税局代开开票：0 否 1 是 ")
    private String isReplace;

    /**
     * The status is one of the numeric codes listed in the annotation, stored as text. Code that
     * branches on it must match the exact string, and gaps in the numbering, such as 5 and 6, are
     * simply values the annotation does not list.
     */
    @ApiModelProperty(value = "发票状态(0-默认 1-正常 2-作废 3-被红冲 4-部分红冲 7-异常 8-失控 9-删除)` ")
    private String invoiceStatus;

    /**
     * The verification state is separate from invoiceStatus. One records the invoice's own
     * standing and the other records how far checking has progressed, so each must be read on its
     * own.
     */
    @ApiModelProperty(value = "验真状态 0-未验真,1-验真中,2-验真成功,3-验真失败 ")
    private String checkStatus;

    //机动车字段****************************开始
    @ApiModelProperty(value = "机动车类型 机动车字段 ")
    private String vehicleType;
    /**
     * The fields from the vehicle type down to maxCapacity are described as vehicle-invoice data.
     * The class does not require or clear them by invoice type, so for other invoices they are
     * simply null unless something sets them.
     */
    @ApiModelProperty(value = "机动车品牌 同上")
    private String vehicleBrand;
    @ApiModelProperty(value = "产地 同上")
    private String productionArea;
    @ApiModelProperty(value = "发动机号码 同上")
    private String engineNo;
    @ApiModelProperty(value = "商检单号 同上 ")
    private String commodityInspectionNo;
    @ApiModelProperty(value = "合格证号 同上 ")
    private String certificationNo;
    @ApiModelProperty(value = "车辆编号 同上 ")
    private String vehicleNo;
    @ApiModelProperty(value = "进口编号 同上 ")
    private String importCertificateNo;
    @ApiModelProperty(value = "税务局编码 同上")
    private String chargeTaxAuthorityCode;
    @ApiModelProperty(value = "税务局名称 同上 ")
    private String chargeTaxAuthorityName;
    @ApiModelProperty(value = "主管税务机关 同上")
    private String taxPaidProof;
    /**
     * Tonnage and passenger capacity are text rather than numbers, so any arithmetic or range
     * check needs parsing first.
     */
    @ApiModelProperty(value = "吨位 同上 ")
    private String tonnage;
    @ApiModelProperty(value = "最大载人数 同上")
    private String maxCapacity;
    //机动车字段****************************结束

    @ApiModelProperty(value = "地区编码 同上")
    private String dqCode;
    @ApiModelProperty(value = "地区名称 同上")
    private String dqName;

    /**
     * The file location is a plain string with no URL validation; it is stored and returned
     * exactly as given.
     */
    @ApiModelProperty(value = "电票文件url ")
    private String sourceFileUrl;

    /**
     * Each setter assigns its argument directly, with no null check, trimming or validation, so
     * whatever the caller passes is what later getters return.
     */
    public void setWarningInfo(final String warningInfo) {
        this.warningInfo = warningInfo;
    }

    public void setSpecialInvoiceFlag(final String specialInvoiceFlag) {
        this.specialInvoiceFlag = specialInvoiceFlag;
    }

    public void setInvoiceNo(final String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setInvoiceCode(final String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setInvoiceSheet(final String invoiceSheet) {
        this.invoiceSheet = invoiceSheet;
    }

    public void setPaperDrewDate(final String paperDrewDate) {
        this.paperDrewDate = paperDrewDate;
    }

    public void setSellerName(final String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSellerTaxNo(final String sellerTaxNo) {
        this.sellerTaxNo = sellerTaxNo;
    }

    public void setSellerAddrTel(final String sellerAddrTel) {
        this.sellerAddrTel = sellerAddrTel;
    }

    public void setSellerBankNameAccount(final String sellerBankNameAccount) {
        this.sellerBankNameAccount = sellerBankNameAccount;
    }

    public void setPurchaserName(final String purchaserName) {
        this.purchaserName = purchaserName;
    }

    public void setPurchaserTaxNo(final String purchaserTaxNo) {
        this.purchaserTaxNo = purchaserTaxNo;
    }

    public void setPurchaserAddrTel(final String purchaserAddrTel) {
        this.purchaserAddrTel = purchaserAddrTel;
    }

    public void setPurchaserBankNameAccount(final String purchaserBankNameAccount) {
        this.purchaserBankNameAccount = purchaserBankNameAccount;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setMachineCode(final String machineCode) {
        this.machineCode = machineCode;
    }

    public void setCheckCode(final String checkCode) {
        this.checkCode = checkCode;
    }

    public void setTaxRate(final String taxRate) {
        this.taxRate = taxRate;
    }

    /**
     * The caller's BigDecimal instance is kept as is. That is harmless to share because BigDecimal
     * is immutable.
     */
    public void setTaxAmount(final BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setAmountWithTax(final BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    public void setAmountWithoutTax(final BigDecimal amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    public void setIsReplace(final String isReplace) {
        this.isReplace = isReplace;
    }

    public void setInvoiceStatus(final String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public void setCheckStatus(final String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setVehicleType(final String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setVehicleBrand(final String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public void setProductionArea(final String productionArea) {
        this.productionArea = productionArea;
    }

    public void setEngineNo(final String engineNo) {
        this.engineNo = engineNo;
    }

    public void setCommodityInspectionNo(final String commodityInspectionNo) {
        this.commodityInspectionNo = commodityInspectionNo;
    }

    public void setCertificationNo(final String certificationNo) {
        this.certificationNo = certificationNo;
    }

    public void setVehicleNo(final String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public void setImportCertificateNo(final String importCertificateNo) {
        this.importCertificateNo = importCertificateNo;
    }

    public void setChargeTaxAuthorityCode(final String chargeTaxAuthorityCode) {
        this.chargeTaxAuthorityCode = chargeTaxAuthorityCode;
    }

    public void setChargeTaxAuthorityName(final String chargeTaxAuthorityName) {
        this.chargeTaxAuthorityName = chargeTaxAuthorityName;
    }

    public void setTaxPaidProof(final String taxPaidProof) {
        this.taxPaidProof = taxPaidProof;
    }

    public void setTonnage(final String tonnage) {
        this.tonnage = tonnage;
    }

    public void setMaxCapacity(final String maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    public void setDqCode(final String dqCode) {
        this.dqCode = dqCode;
    }

    public void setDqName(final String dqName) {
        this.dqName = dqName;
    }

    public void setSourceFileUrl(final String sourceFileUrl) {
        this.sourceFileUrl = sourceFileUrl;
    }

    /**
     * Getters return the stored value, or null if the field was never set; no default is
     * substituted.
     */
    public String getWarningInfo() {
        return warningInfo;
    }

    public String getSpecialInvoiceFlag() {
        return specialInvoiceFlag;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public String getInvoiceSheet() {
        return invoiceSheet;
    }

    public String getPaperDrewDate() {
        return paperDrewDate;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSellerTaxNo() {
        return sellerTaxNo;
    }

    public String getSellerAddrTel() {
        return sellerAddrTel;
    }

    public String getSellerBankNameAccount() {
        return sellerBankNameAccount;
    }

    public String getPurchaserName() {
        return purchaserName;
    }

    public String getPurchaserTaxNo() {
        return purchaserTaxNo;
    }

    public String getPurchaserAddrTel() {
        return purchaserAddrTel;
    }

    public String getPurchaserBankNameAccount() {
        return purchaserBankNameAccount;
    }

    public String getRemark() {
        return remark;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getTaxRate() {
        return taxRate;
    }

    /**
     * Returns null when no tax amount was set, so arithmetic on the result needs a null check
     * first.
     */
    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public BigDecimal getAmountWithTax() {
        return amountWithTax;
    }

    /**
     * Like the other amounts, this is returned with whatever scale it was set with; no rounding is
     * applied here.
     */
    public BigDecimal getAmountWithoutTax() {
        return amountWithoutTax;
    }

    public String getIsReplace() {
        return isReplace;
    }

    /**
     * Returns the raw status code text; turning it into a meaning is left to the caller.
     */
    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public String getProductionArea() {
        return productionArea;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getCommodityInspectionNo() {
        return commodityInspectionNo;
    }

    public String getCertificationNo() {
        return certificationNo;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getImportCertificateNo() {
        return importCertificateNo;
    }

    public String getChargeTaxAuthorityCode() {
        return chargeTaxAuthorityCode;
    }

    public String getChargeTaxAuthorityName() {
        return chargeTaxAuthorityName;
    }

    public String getTaxPaidProof() {
        return taxPaidProof;
    }

    public String getTonnage() {
        return tonnage;
    }

    public String getMaxCapacity() {
        return maxCapacity;
    }

    public String getDqCode() {
        return dqCode;
    }

    public String getDqName() {
        return dqName;
    }

    /**
     * Returns the stored file location unchanged, or null for invoices that have no electronic
     * source file set.
     */
    public String getSourceFileUrl() {
        return sourceFileUrl;
    }
}
