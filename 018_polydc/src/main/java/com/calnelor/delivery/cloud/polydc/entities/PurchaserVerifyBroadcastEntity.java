/*
 * Maps one row of purchaser_verify_broadcast, which holds the verification result for an invoice
 * identified by account number, invoice number and invoice code. The row also tracks whether a
 * notification mail about it was sent. The same object feeds EasyExcel export.
 * @ExcelIgnoreUnannotated limits the sheet to the fields marked @ExcelProperty, so the id, mail
 * status and timestamps never appear there. Getters and chained setters are written by hand, as
 * @Accessors alone generates none.
 */
package com.calnelor.delivery.cloud.polydc.entities;

import com.alibaba.excel.annotation.ExcelIgnoreUnannotated;
import com.alibaba.excel.annotation.ExcelProperty;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.calnelor.delivery.cloud.polydc.converter.VerifyStatusConverter;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.experimental.Accessors;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * PurchaserVerifyBroadcastEntity对象
 * </p>
 */
@ExcelIgnoreUnannotated
@Accessors(chain = true)
@TableName("purchaser_verify_broadcast")
@ApiModel(value = "PurchaserVerifyBroadcastEntity对象", description = "进项验真广播表")
public class PurchaserVerifyBroadcastEntity implements Serializable {
    
    /**
     * A fixed value keeps serialized instances compatible across class changes that leave it
     * untouched.
     */
    private static final long serialVersionUID = 1L;
    
    @ApiModelProperty(value = "主键")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    
    @ApiModelProperty(value = "记账单号")
    @TableField(value = "`account_no`")
    @ExcelProperty(value = "记账单号")
    private String accountNo;
    
    @ApiModelProperty(value = "发票号码")
    @TableField(value = "`invoice_no`")
    @ExcelProperty(value = "发票号码")
    private String invoiceNo;
    
    @ApiModelProperty(value = "发票代码")
    @TableField(value = "`invoice_code`")
    @ExcelProperty(value = "发票代码")
    private String invoiceCode;
    
    /**
     * Boxed Integer, so an unset status is null, not 0. The code does not enforce the 0–4 range
     * from the description. In the export, the column text comes from VerifyStatusConverter rather
     * than the raw number.
     */
    @ApiModelProperty(value = "验真状态 0-未查验(默认) 1-待查验 2-查验中 3-查验成功 4-查验失败")
    @TableField(value = "`verify_status`")
    @ExcelProperty(value = "验真状态", converter = VerifyStatusConverter.class)
    private Integer verifyStatus;
    
    /**
     * Stores the feedback code as raw text, exported unconverted, and no check here limits it to
     * the codes the description lists.
     */
    @ApiModelProperty(value = "失败code：\t税件反馈状态码列表：\t\tTXWRVC0001 查验成功\tTXWRVC0204 验真结果尚未返回、请稍后查询\tTXWRVC0400 不存在相应的任务号,请检查后再试\tTXWRVC5000 查验请求参数格式不合法(\t发票代码有误\t发票号码有误\t开票日期格式不正确\t无法验真五年之前的发票\t不含税金额不能为0\t不含税金额格式不正确\t含税金额不能为0\t含税金额格式不正确\t校验码不能为空\t校验码不正确\t销方税号不能为空\t销方税号格式不正确\t超过每小时最大请求量！\t超过每天最大请求量！\t)\tTXWRVC5001 查无此票\tTXWRVC5002 不一致\tTXWRVC5003 超过该张发票当日查验次数\tTXWRVC5010 国税系统升级中,请稍后再试！\tTXWRVC5011 国税异常、请重试\t\t")
    @TableField(value = "`verify_status_detail`")
    @ExcelProperty(value = "失败code")
    private String verifyStatusDetail;
    
    @ApiModelProperty(value = "具体原因")
    @TableField(value = "`remark`")
    @ExcelProperty(value = "具体原因")
    private String remark;
    
    /**
     * A primitive int, so a freshly built object already reads 0, the value the description labels
     * as not sent. It is left out of the Excel sheet.
     */
    @ApiModelProperty(value = "邮件发送状态 0-未发送 1-已发送 -1-发送失败")
    @TableField(value = "`to_mail_status`")
    private int toMailStatus;
    
    @ApiModelProperty(value = "创建时间")
    @TableField(value = "`create_time`")
    private LocalDateTime createTime;
    
    @ApiModelProperty(value = "修改时间")
    @TableField(value = "`update_time`")
    private LocalDateTime updateTime;
    
    /**
     * Each setter assigns one field and returns this so a row can be assembled in one chained
     * expression before insert or export.
     */
    public PurchaserVerifyBroadcastEntity setId(final Long id) {
        this.id = id;
        return this;
    }
    
    public PurchaserVerifyBroadcastEntity setAccountNo(final String accountNo) {
        this.accountNo = accountNo;
        return this;
    }
    
    public PurchaserVerifyBroadcastEntity setInvoiceNo(final String invoiceNo) {
        this.invoiceNo = invoiceNo;
        return this;
    }
    
    public PurchaserVerifyBroadcastEntity setInvoiceCode(final String invoiceCode) {
        this.invoiceCode = invoiceCode;
        return this;
    }
    
    public PurchaserVerifyBroadcastEntity setVerifyStatus(final Integer verifyStatus) {
        this.verifyStatus = verifyStatus;
        return this;
    }
    
    public PurchaserVerifyBroadcastEntity setVerifyStatusDetail(final String verifyStatusDetail) {
        this.verifyStatusDetail = verifyStatusDetail;
        return this;
    }
    
    public PurchaserVerifyBroadcastEntity setRemark(final String remark) {
        this.remark = remark;
        return this;
    }
    
    /**
     * Takes a primitive, so unlike verifyStatus this field can never be cleared to null through
     * the setter.
     */
    public PurchaserVerifyBroadcastEntity setToMailStatus(final int toMailStatus) {
        this.toMailStatus = toMailStatus;
        return this;
    }
    
    public PurchaserVerifyBroadcastEntity setCreateTime(final LocalDateTime createTime) {
        this.createTime = createTime;
        return this;
    }
    
    public PurchaserVerifyBroadcastEntity setUpdateTime(final LocalDateTime updateTime) {
        this.updateTime = updateTime;
        return this;
    }
    
    public Long getId() {
        return id;
    }
    
    public String getAccountNo() {
        return accountNo;
    }
    
    public String getInvoiceNo() {
        return invoiceNo;
    }
    
    public String getInvoiceCode() {
        return invoiceCode;
    }
    
    public Integer getVerifyStatus() {
        return verifyStatus;
    }
    
    public String getVerifyStatusDetail() {
        return verifyStatusDetail;
    }
    
    public String getRemark() {
        return remark;
    }
    
    public int getToMailStatus() {
        return toMailStatus;
    }
    
    public LocalDateTime getCreateTime() {
        return createTime;
    }
    
    public LocalDateTime getUpdateTime() {
        return updateTime;
    }
}
