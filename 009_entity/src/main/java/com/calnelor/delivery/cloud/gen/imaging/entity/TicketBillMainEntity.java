/*
 * Maps one row of the ticket_bill_main table, which is the header record of a bill: its type,
 * status, submitter, organization, purchaser, amount and scanning needs. The attachment and file
 * records use the same billCode column, and batchNo and imageId also appear on the attachment
 * record. The class is a plain mutable bean with one setter and one getter per column, read and
 * written by MyBatis-Plus through the annotations and documented for Swagger. It holds no logic,
 * so callers interpret every code value below.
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
 * Binds every MyBatis-Plus mapper call for this type to ticket_bill_main; every column name below
 * is quoted in backticks, which also keeps a column such as type valid in MySQL.
 */
@TableName("ticket_bill_main")
@ApiModel(value = "TicketBillMainEntity对象", description = "单据主信息")
public class TicketBillMainEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Database auto-increment key: id is null until an insert fills it from the generated key.
     */
    @ApiModelProperty("主键ID")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("批次号")
    @TableField("`batch_no`")
    private Long batchNo;

    /**
     * The description gives 1 for travel and 2 for other expense bills, and says this is required
     * only when billCodeType is the expense-reimbursement type; this entity does not enforce that.
     */
    @ApiModelProperty("费报类型:1.差旅报销单、2-其他费报单据,费用类型为费用报销单类时必传")
    @TableField("`bill_code_sub_type`")
    private String billCodeSubType;

    /**
     * The description lists publicBill, purchaseBill, expensesBill and accountBill as values,
     * stored as a free String.
     */
    @ApiModelProperty("单据类型: publicBill-对公付款单、purchaseBill-采购类 expensesBill-费用报销单、accountBill-记账工单,账期付款单")
    @TableField("`bill_code_type`")
    private String billCodeType;

    @ApiModelProperty("单据号")
    @TableField("`bill_code`")
    private String billCode;

    /**
     * The description gives these status codes: 0 pending submit, 1 done, 2 suspended, 3 locked, 4
     * returned, 5 voided, 6 submitted. The numbers do not follow the lifecycle (submitted is 6 but
     * comes after pending 0), so code should compare codes for equality and never by size.
     */
    @ApiModelProperty("单据状态:0-待提交,1-已完成, 2暂挂起,3-已锁定,4-已退回,5已作废,6已提交")
    @TableField("`bill_status`")
    private Integer billStatus;

    @ApiModelProperty("单据用途")
    @TableField("`bill_use`")
    private Integer billUse;

    @ApiModelProperty("业务子类型")
    @TableField("`business_type`")
    private Integer businessType;

    /**
     * There are two creation times: createDate is a LocalDateTime, while createTime, the bill
     * submission time, is kept as a String that callers must parse.
     */
    @ApiModelProperty("创建时间")
    @TableField("`create_date`")
    private LocalDateTime createDate;

    @ApiModelProperty("提单时间")
    @TableField("`create_time`")
    private String createTime;

    /**
     * According to the description, when a bill is returned, voided or deleted, 1 deletes its
     * invoices, 2 keeps them and 3 releases them, with 2 as the default. This class sets no
     * default, so an unset field stays null.
     */
    @ApiModelProperty("处理类型(退回|作废|删除时,默认是2):1-删除发票,2-保留发票,3-释放发票")
    @TableField("`handle_type`")
    private Integer handleType;

    @ApiModelProperty("处理备注")
    @TableField("`handle_remark`")
    private String handleRemark;

    @ApiModelProperty("影像ID")
    @TableField("`image_id`")
    private Long imageId;

    @ApiModelProperty("是否业务招待费: 1是，0-否,费用类型为费用报销单类时必传")
    @TableField("`is_business_expenses`")
    private Integer isBusinessExpenses;

    /**
     * 1 means the bill needs scanning because it has images, and 0 means it does not.
     */
    @ApiModelProperty("是否需要扫描(有无影像): 1需要，0-不需要")
    @TableField("`is_need_scan`")
    private Integer isNeedScan;

    @ApiModelProperty("组织代码: 公司/组织代码\t用户的组织代码,需在用户中心维护")
    @TableField("`org_code`")
    private String orgCode;

    @ApiModelProperty("组织名称: 公司/组织名称\t用户的组织名称,需在用户中心维护")
    @TableField("`org_name`")
    private String orgName;

    @ApiModelProperty("购方名称")
    @TableField("`purchaser_name`")
    private String purchaserName;

    /**
     * The tax number is kept as a String, so leading zeros and letters are preserved.
     */
    @ApiModelProperty("购方税号")
    @TableField("`purchaser_tax_no`")
    private String purchaserTaxNo;

    @ApiModelProperty("业务单号")
    @TableField("`settlement_no`")
    private String settlementNo;

    @ApiModelProperty("系统来源")
    @TableField("`system_orig`")
    private String systemOrig;

    /**
     * BigDecimal keeps the amount exact; its scale is whatever the caller passed, because the
     * setter stores the value unchanged.
     */
    @ApiModelProperty("提单金额")
    @TableField("`total_amount`")
    private BigDecimal totalAmount;

    /**
     * According to the description, 1 updates the main information plus the attachment links and 2
     * updates the main information only, with 2 as the default. No initializer sets that default
     * here, so the field starts as null.
     */
    @ApiModelProperty("类型 1-更新主信息+挂接信息；2-仅更新主信息 默认为：2-仅更新主信息")
    @TableField("`type`")
    private Integer type;

    @ApiModelProperty("更新时间")
    @TableField("`update_date`")
    private LocalDateTime updateDate;

    @ApiModelProperty("提单人BIP账号")
    @TableField("`user_code`")
    private String userCode;

    @ApiModelProperty("提单人姓名")
    @TableField("`user_name`")
    private String userName;

    /**
     * Raw JSON text. The description lists keys such as warning_info and remark, and also
     * handle_remark and handle_type, which have their own columns above, so check which source a
     * reader uses.
     */
    @ApiModelProperty("非标属性存入JSON中:预警信息warning_info,备注说明handle_remark,退回类型handle_type,提单备注remark等")
    @TableField("`extra_data`")
    private String extraData;

    public void setId(final Long id) {
        this.id = id;
    }

    public void setBatchNo(final Long batchNo) {
        this.batchNo = batchNo;
    }

    public void setBillCodeSubType(final String billCodeSubType) {
        this.billCodeSubType = billCodeSubType;
    }

    public void setBillCodeType(final String billCodeType) {
        this.billCodeType = billCodeType;
    }

    public void setBillCode(final String billCode) {
        this.billCode = billCode;
    }

    public void setBillStatus(final Integer billStatus) {
        this.billStatus = billStatus;
    }

    public void setBillUse(final Integer billUse) {
        this.billUse = billUse;
    }

    public void setBusinessType(final Integer businessType) {
        this.businessType = businessType;
    }

    public void setCreateDate(final LocalDateTime createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(final String createTime) {
        this.createTime = createTime;
    }

    public void setHandleType(final Integer handleType) {
        this.handleType = handleType;
    }

    public void setHandleRemark(final String handleRemark) {
        this.handleRemark = handleRemark;
    }

    public void setImageId(final Long imageId) {
        this.imageId = imageId;
    }

    public void setIsBusinessExpenses(final Integer isBusinessExpenses) {
        this.isBusinessExpenses = isBusinessExpenses;
    }

    public void setIsNeedScan(final Integer isNeedScan) {
        this.isNeedScan = isNeedScan;
    }

    public void setOrgCode(final String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgName(final String orgName) {
        this.orgName = orgName;
    }

    public void setPurchaserName(final String purchaserName) {
        this.purchaserName = purchaserName;
    }

    public void setPurchaserTaxNo(final String purchaserTaxNo) {
        this.purchaserTaxNo = purchaserTaxNo;
    }

    public void setSettlementNo(final String settlementNo) {
        this.settlementNo = settlementNo;
    }

    public void setSystemOrig(final String systemOrig) {
        this.systemOrig = systemOrig;
    }

    /**
     * BigDecimal is immutable, so the stored amount cannot change through the caller's reference.
     */
    public void setTotalAmount(final BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setType(final Integer type) {
        this.type = type;
    }

    public void setUpdateDate(final LocalDateTime updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserCode(final String userCode) {
        this.userCode = userCode;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public void setExtraData(final String extraData) {
        this.extraData = extraData;
    }

    public Long getId() {
        return id;
    }

    public Long getBatchNo() {
        return batchNo;
    }

    public String getBillCodeSubType() {
        return billCodeSubType;
    }

    public String getBillCodeType() {
        return billCodeType;
    }

    public String getBillCode() {
        return billCode;
    }

    public Integer getBillStatus() {
        return billStatus;
    }

    public Integer getBillUse() {
        return billUse;
    }

    public Integer getBusinessType() {
        return businessType;
    }

    public LocalDateTime getCreateDate() {
        return createDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getHandleType() {
        return handleType;
    }

    public String getHandleRemark() {
        return handleRemark;
    }

    public Long getImageId() {
        return imageId;
    }

    public Integer getIsBusinessExpenses() {
        return isBusinessExpenses;
    }

    public Integer getIsNeedScan() {
        return isNeedScan;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPurchaserName() {
        return purchaserName;
    }

    public String getPurchaserTaxNo() {
        return purchaserTaxNo;
    }

    public String getSettlementNo() {
        return settlementNo;
    }

    public String getSystemOrig() {
        return systemOrig;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public Integer getType() {
        return type;
    }

    public LocalDateTime getUpdateDate() {
        return updateDate;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the raw JSON text unparsed, or null when the column holds no value.
     */
    public String getExtraData() {
        return extraData;
    }
}
