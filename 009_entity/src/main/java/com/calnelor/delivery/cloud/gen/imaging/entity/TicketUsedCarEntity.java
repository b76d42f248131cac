/*
 * Maps one row of the ticket_used_car table to a mutable Java object for MyBatis-Plus, and
 * describes the same object to Swagger for API documentation. Every persistent field has a
 * @TableField naming its column inside MySQL backticks, so the generated SQL quotes each
 * identifier. The id column is filled by database auto-increment through @TableId. The class holds
 * no logic: callers fill it through setters that store values exactly as given, and read it
 * through getters that return the stored reference. Only the implicit no-argument constructor
 * exists, which reflective mappers use to build an instance before setting its fields.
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
 * Table ticket_used_car Entity
 * 二手车发票
 */
@TableName("ticket_used_car")
@ApiModel(value = "TicketUsedCarEntity对象", description = "二手车发票")
public class TicketUsedCarEntity implements Serializable {

    /**
     * Fixing the serial version at 1 keeps Java serialization from computing one from the class
     * shape, so adding or removing fields does not by itself make older serialized instances
     * unreadable; changing this number would.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @TableId(value = "id", type = IdType.AUTO)
    @ApiModelProperty(value = "主键ID")
    private Long id;

    /**
     * 批次号
     */
    @TableField("`batch_no`")
    @ApiModelProperty(value = "批次号")
    private Long batchNo;

    /**
     * 单据号
     */
    @TableField("`bill_code`")
    @ApiModelProperty(value = "单据号")
    private String billCode;

    /**
     * 时间戳
     */
    @TableField("`create_time`")
    @ApiModelProperty(value = "时间戳")
    private LocalDateTime createTime;

    /**
     * 影像id
     */
    @TableField("`image_id`")
    @ApiModelProperty(value = "影像id")
    private Long imageId;

    /**
     * 发票id
     */
    @TableField("`invoice_id`")
    @ApiModelProperty(value = "发票id")
    private Long invoiceId;

    /**
     * 新增标识:0否 1是
     */
    @TableField("`is_add`")
    @ApiModelProperty(value = "新增标识:0否 1是")
    private Integer isAdd;

    /**
     * 修改标识:0否 1是
     */
    @TableField("`is_change`")
    @ApiModelProperty(value = "修改标识:0否 1是")
    private Integer isChange;

    /**
     * 排序号
     */
    @TableField("`order_num`")
    @ApiModelProperty(value = "排序号")
    private Integer orderNum;

    /**
     * 当前页
     */
    @TableField("`page_no`")
    @ApiModelProperty(value = "当前页")
    private Integer pageNo;

    /**
     * 扫描时间(时间戳)
     */
    @TableField("`scan_time`")
    @ApiModelProperty(value = "扫描时间(时间戳)")
    private String scanTime;

    /**
     * 扫描人id
     */
    @TableField("`scan_user_id`")
    @ApiModelProperty(value = "扫描人id")
    private String scanUserId;

    /**
     * 扫描人名称
     */
    @TableField("`scan_user_name`")
    @ApiModelProperty(value = "扫描人名称")
    private String scanUserName;

    /**
     * 发票类型:vs
     */
    @TableField("`invoice_type`")
    @ApiModelProperty(value = "发票类型:vs")
    private String invoiceType;

    /**
     * 拍卖者地址
     */
    @TableField("`auctioneers_address`")
    @ApiModelProperty(value = "            拍卖者地址             ")
    private String auctioneersAddress;

    /**
     * 拍卖者银行信息
     */
    @TableField("`auctioneers_bank_info`")
    @ApiModelProperty(value = "             拍卖者银行信息        ")
    private String auctioneersBankInfo;

    /**
     * 拍卖者名称
     */
    @TableField("`auctioneers_name`")
    @ApiModelProperty(value = "         拍卖者名称                ")
    private String auctioneersName;

    /**
     * 拍卖者税号
     */
    @TableField("`auctioneers_tax_no`")
    @ApiModelProperty(value = "          拍卖者税号               ")
    private String auctioneersTaxNo;

    /**
     * 拍卖者电话
     */
    @TableField("`auctioneers_tel`")
    @ApiModelProperty(value = "        拍卖者电话                 ")
    private String auctioneersTel;

    /**
     * 车牌号
     */
    @TableField("`car_number`")
    @ApiModelProperty(value = "   车牌号                          ")
    private String carNumber;

    /**
     * 地区名称
     */
    @TableField("`dp_name`")
    @ApiModelProperty(value = "地区名称                           ")
    private String dpName;

    /**
     * 地区编码
     */
    @TableField("`dq_code`")
    @ApiModelProperty(value = "地区编码                           ")
    private String dqCode;

    /**
     * 机器码
     */
    @TableField("`machine_code`")
    @ApiModelProperty(value = "     机器码                        ")
    private String machineCode;

    /**
     * 注册号
     */
    @TableField("`registration_no`")
    @ApiModelProperty(value = "        注册号                     ")
    private String registrationNo;

    /**
     * 二手车市场地址
     */
    @TableField("`used_car_market_address`")
    @ApiModelProperty(value = "              二手车市场地址       ")
    private String usedCarMarketAddress;

    /**
     * 二手车市场银行信息
     */
    @TableField("`used_car_market_bank_info`")
    @ApiModelProperty(value = "               二手车市场银行信息  ")
    private String usedCarMarketBankInfo;

    /**
     * 二手车市场名称
     */
    @TableField("`used_car_market_name`")
    @ApiModelProperty(value = "           二手车市场名称          ")
    private String usedCarMarketName;

    /**
     * 二手车市场税号
     */
    @TableField("`used_car_market_tax_no`")
    @ApiModelProperty(value = "            二手车市场税号         ")
    private String usedCarMarketTaxNo;

    /**
     * 二手车市场电话
     */
    @TableField("`used_car_market_tel`")
    @ApiModelProperty(value = "          二手车市场电话           ")
    private String usedCarMarketTel;

    /**
     * 车辆品牌
     */
    @TableField("`vehicle_brand`")
    @ApiModelProperty(value = "      车辆品牌                     ")
    private String vehicleBrand;

    /**
     * 车辆编号
     */
    @TableField("`vehicle_no`")
    @ApiModelProperty(value = "   车辆编号                        ")
    private String vehicleNo;

    /**
     * 地点
     */
    @TableField("`vehicle_place_name`")
    @ApiModelProperty(value = "          地点                     ")
    private String vehiclePlaceName;

    /**
     * 机动车类型
     */
    @TableField("`vehicle_type`")
    @ApiModelProperty(value = "     机动车类型                    ")
    private String vehicleType;

    /**
     * 购方名称
     */
    @TableField("`purchaser_name`")
    @ApiModelProperty(value = "       购方名称                    ")
    private String purchaserName;

    /**
     * 购方地址
     */
    @TableField("`purchaser_address`")
    @ApiModelProperty(value = "          购方地址                 ")
    private String purchaserAddress;

    /**
     * 购方税号
     */
    @TableField("`purchaser_tax_no`")
    @ApiModelProperty(value = "        购方税号                   ")
    private String purchaserTaxNo;

    /**
     * 购方电话
     */
    @TableField("`purchaser_tel`")
    @ApiModelProperty(value = "      购方电话                     ")
    private String purchaserTel;

    /**
     * 销方名称
     */
    @TableField("`seller_name`")
    @ApiModelProperty(value = "    销方名称                       ")
    private String sellerName;

    /**
     * 销方地址
     */
    @TableField("`seller_address`")
    @ApiModelProperty(value = "       销方地址                    ")
    private String sellerAddress;

    /**
     * 销方银行名称
     */
    @TableField("`seller_bank_name`")
    @ApiModelProperty(value = "        销方银行名称               ")
    private String sellerBankName;

    /**
     * 销方银行账户
     */
    @TableField("`seller_bank_account`")
    @ApiModelProperty(value = "           销方银行账户            ")
    private String sellerBankAccount;

    /**
     * 销方电话
     */
    @TableField("`seller_tel`")
    @ApiModelProperty(value = "   销方电话                        ")
    private String sellerTel;

    /**
     * 含税金额
     */
    @TableField("`amount_with_tax`")
    @ApiModelProperty(value = "        含税金额                   ")
    private BigDecimal amountWithTax;

    /**
     * 发票号码
     */
    @TableField("`invoice_no`")
    @ApiModelProperty(value = "  发票号码                         ")
    private String invoiceNo;

    /**
     * 发票代码
     */
    @TableField("`invoice_code`")
    @ApiModelProperty(value = "    发票代码                       ")
    private String invoiceCode;

    /**
     * 发票日期        时间戳
     */
    @TableField("`paper_drew_date`")
    @ApiModelProperty(value = "      发票日期        时间戳       ")
    private String paperDrewDate;

    /**
     * 发票联次
     */
    @TableField("`invoice_sheet`")
    @ApiModelProperty(value = "     发票联次                      ")
    private String invoiceSheet;

    /**
     * 密文
     */
    @TableField("`cipher_text`")
    @ApiModelProperty(value = "    密文                           ")
    private String cipherText;

    /**
     * 非标属性存入JSON字段
     */
    @TableField("`extra_data`")
    @ApiModelProperty(value = "非标属性存入JSON字段")
    private String extraData;

    /**
     * With IdType.AUTO the database assigns the key on insert and MyBatis-Plus writes it back
     * here, so leave it null before an insert; for updateById the value set here chooses which row
     * is changed.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Boxed Long, so null is accepted and stored; no range or uniqueness check happens here, and
     * any grouping by batch depends entirely on callers passing the same value.
     */
    public void setBatchNo(Long batchNo) {
        this.batchNo = batchNo;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    /**
     * Nothing in this class sets the creation time automatically, since the field has no fill
     * strategy; the LocalDateTime carries no zone, so the caller decides which clock and zone it
     * reflects.
     */
    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public void setInvoiceId(Long invoiceId) {
        this.invoiceId = invoiceId;
    }

    /**
     * Takes an Integer rather than a boolean, so values other than 0 and 1, and null, are stored
     * unchanged; keeping the flag within its two documented values is the caller's job.
     */
    public void setIsAdd(Integer isAdd) {
        this.isAdd = isAdd;
    }

    /**
     * Same contract as the add flag: any Integer or null passes straight through to the column
     * without checking.
     */
    public void setIsChange(Integer isChange) {
        this.isChange = isChange;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * Stored as given; nothing here ties the page number to the sort number, so the two can
     * disagree unless callers keep them in step.
     */
    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * The scan timestamp is kept as a String and never parsed, so SQL ordering or range filters on
     * this column compare text: "9" sorts after "10" unless all values have the same length.
     */
    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public void setScanUserId(String scanUserId) {
        this.scanUserId = scanUserId;
    }

    public void setScanUserName(String scanUserName) {
        this.scanUserName = scanUserName;
    }

    /**
     * Free text with no check against a known set of types; whatever string is passed is what
     * later lookups by type must match exactly.
     */
    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setAuctioneersAddress(String auctioneersAddress) {
        this.auctioneersAddress = auctioneersAddress;
    }

    public void setAuctioneersBankInfo(String auctioneersBankInfo) {
        this.auctioneersBankInfo = auctioneersBankInfo;
    }

    public void setAuctioneersName(String auctioneersName) {
        this.auctioneersName = auctioneersName;
    }

    public void setAuctioneersTaxNo(String auctioneersTaxNo) {
        this.auctioneersTaxNo = auctioneersTaxNo;
    }

    public void setAuctioneersTel(String auctioneersTel) {
        this.auctioneersTel = auctioneersTel;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    /**
     * The area name and the area code are stored independently; nothing keeps this name consistent
     * with the code set through setDqCode.
     */
    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    /**
     * See setDpName: the code is not validated or looked up here, so a mismatched pair is saved as
     * is.
     */
    public void setDqCode(String dqCode) {
        this.dqCode = dqCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public void setUsedCarMarketAddress(String usedCarMarketAddress) {
        this.usedCarMarketAddress = usedCarMarketAddress;
    }

    public void setUsedCarMarketBankInfo(String usedCarMarketBankInfo) {
        this.usedCarMarketBankInfo = usedCarMarketBankInfo;
    }

    public void setUsedCarMarketName(String usedCarMarketName) {
        this.usedCarMarketName = usedCarMarketName;
    }

    public void setUsedCarMarketTaxNo(String usedCarMarketTaxNo) {
        this.usedCarMarketTaxNo = usedCarMarketTaxNo;
    }

    public void setUsedCarMarketTel(String usedCarMarketTel) {
        this.usedCarMarketTel = usedCarMarketTel;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public void setVehiclePlaceName(String vehiclePlaceName) {
        this.vehiclePlaceName = vehiclePlaceName;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setPurchaserName(String purchaserName) {
        this.purchaserName = purchaserName;
    }

    public void setPurchaserAddress(String purchaserAddress) {
        this.purchaserAddress = purchaserAddress;
    }

    public void setPurchaserTaxNo(String purchaserTaxNo) {
        this.purchaserTaxNo = purchaserTaxNo;
    }

    public void setPurchaserTel(String purchaserTel) {
        this.purchaserTel = purchaserTel;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSellerAddress(String sellerAddress) {
        this.sellerAddress = sellerAddress;
    }

    public void setSellerBankName(String sellerBankName) {
        this.sellerBankName = sellerBankName;
    }

    /**
     * Account numbers are held as String, which keeps leading zeros that a numeric type would
     * drop.
     */
    public void setSellerBankAccount(String sellerBankAccount) {
        this.sellerBankAccount = sellerBankAccount;
    }

    public void setSellerTel(String sellerTel) {
        this.sellerTel = sellerTel;
    }

    /**
     * BigDecimal keeps the scale the caller used: 100.5 and 100.50 are unequal under equals but
     * compareTo returns 0, so compare amounts with compareTo; any rounding to the column's
     * precision happens in the database.
     */
    public void setAmountWithTax(BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    /**
     * Like scanTime, the invoice date is text and is not parsed or validated here, so its format
     * is whatever the caller supplies.
     */
    public void setPaperDrewDate(String paperDrewDate) {
        this.paperDrewDate = paperDrewDate;
    }

    public void setInvoiceSheet(String invoiceSheet) {
        this.invoiceSheet = invoiceSheet;
    }

    /**
     * The value is stored verbatim; this class neither decodes nor checks it.
     */
    public void setCipherText(String cipherText) {
        this.cipherText = cipherText;
    }

    /**
     * Holds non-standard attributes as a JSON string; no parsing or validation happens here, so
     * malformed JSON is only rejected if the column type itself refuses it.
     */
    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Null until the row has been inserted and the generated key written back, or until the entity
     * is loaded from the table.
     */
    public Long getId() {
        return id;
    }

    public Long getBatchNo() {
        return batchNo;
    }

    public String getBillCode() {
        return billCode;
    }

    /**
     * Returns the stored instance; LocalDateTime is immutable, so a caller cannot change this
     * entity's state through the returned value.
     */
    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public Long getImageId() {
        return imageId;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    /**
     * May return null, for example on a new instance never set; unboxing that into an int throws
     * NullPointerException, so check before comparing with 0 or 1.
     */
    public Integer getIsAdd() {
        return isAdd;
    }

    /**
     * Same null caution as getIsAdd applies before unboxing.
     */
    public Integer getIsChange() {
        return isChange;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    /**
     * Null when never set; callers computing offsets from it must handle that case first.
     */
    public Integer getPageNo() {
        return pageNo;
    }

    /**
     * Returns the raw text exactly as stored; converting it to a time is left to the caller.
     */
    public String getScanTime() {
        return scanTime;
    }

    public String getScanUserId() {
        return scanUserId;
    }

    public String getScanUserName() {
        return scanUserName;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getAuctioneersAddress() {
        return auctioneersAddress;
    }

    public String getAuctioneersBankInfo() {
        return auctioneersBankInfo;
    }

    public String getAuctioneersName() {
        return auctioneersName;
    }

    public String getAuctioneersTaxNo() {
        return auctioneersTaxNo;
    }

    public String getAuctioneersTel() {
        return auctioneersTel;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getDpName() {
        return dpName;
    }

    public String getDqCode() {
        return dqCode;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getUsedCarMarketAddress() {
        return usedCarMarketAddress;
    }

    public String getUsedCarMarketBankInfo() {
        return usedCarMarketBankInfo;
    }

    public String getUsedCarMarketName() {
        return usedCarMarketName;
    }

    public String getUsedCarMarketTaxNo() {
        return usedCarMarketTaxNo;
    }

    public String getUsedCarMarketTel() {
        return usedCarMarketTel;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getVehiclePlaceName() {
        return vehiclePlaceName;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getPurchaserName() {
        return purchaserName;
    }

    public String getPurchaserAddress() {
        return purchaserAddress;
    }

    public String getPurchaserTaxNo() {
        return purchaserTaxNo;
    }

    public String getPurchaserTel() {
        return purchaserTel;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSellerAddress() {
        return sellerAddress;
    }

    public String getSellerBankName() {
        return sellerBankName;
    }

    public String getSellerBankAccount() {
        return sellerBankAccount;
    }

    public String getSellerTel() {
        return sellerTel;
    }

    /**
     * BigDecimal is immutable, so arithmetic on the returned amount yields new objects and leaves
     * this entity unchanged; the result may be null if no amount was set.
     */
    public BigDecimal getAmountWithTax() {
        return amountWithTax;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    /**
     * Returns the invoice date text unchanged; any parsing or format checking is the caller's
     * responsibility.
     */
    public String getPaperDrewDate() {
        return paperDrewDate;
    }

    public String getInvoiceSheet() {
        return invoiceSheet;
    }

    /**
     * Returned exactly as stored, with no decoding applied.
     */
    public String getCipherText() {
        return cipherText;
    }

    /**
     * Returns the JSON text as stored; callers must parse it themselves and handle null when no
     * extra attributes were recorded.
     */
    public String getExtraData() {
        return extraData;
    }
}
