/*
 * Holds one generic business status change for an invoice or a bill, mapped by MyBatis-Plus to a
 * table row and described for Swagger docs. Lombok generates the accessors, equals, hashCode and
 * toString.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Setters return this, so calls can be chained; equals and hashCode compare only this class's own
 * fields.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Accessors(chain = true)
@ApiModel(value="InvoiceBusinessStatus对象", description="业务状态变更(通用)")
public class InvoiceBusinessStatus implements Serializable {

    /**
     * Changing this value makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Left null on insert; the database assigns the auto-increment key.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * For invoice-level changes, the number and code together identify the invoice.
     */
    @ApiModelProperty(value = "发票号码(发票维度必填)")
    private String invoiceNo;

    @ApiModelProperty(value = "发票代码(发票维度必填)")
    private String invoiceCode;

    @ApiModelProperty(value = "单据号(例如：结算单号，业务单号)（单据维度必填）")
    private String salesbillNo;

    @ApiModelProperty(value = "业务号(例如：记账凭证号,报账单号,付款单号)")
    private String businessNo;

    @ApiModelProperty(value = "业务类型(例如：1-审核状态变更，5-根据单据号更改记账状态)详情请见表")
    private Integer businessType;

    @ApiModelProperty(value = "业务状态")
    private Integer businessStatus;

    @ApiModelProperty(value = "业务日期(例如：记账日期 格式：20190101)")
    private LocalDate businessDate;

    @ApiModelProperty(value = "业务金额(例如：付款金额)")
    private BigDecimal businessAmount;

    @ApiModelProperty(value = "业务备注(例如：记账失败备注，付款备注)\t")
    private String businessRemark;

    @ApiModelProperty(value = "业务操作人(例如：记账人，付款人)")
    private String businessOperateUserName;

    /**
     * Its meaning depends on businessType, as the description shows for type 13.
     */
    @ApiModelProperty(value = "业务操作类型(例如：业务类型为13时，1-取消配单操作)")
    private Integer businessOperateType;

    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createTime;

    @ApiModelProperty(value = "更新时间")
    private LocalDateTime updateTime;

    @ApiModelProperty(value = "系统来源")
    private String systemOrig;

    /**
     * Together with handleRemark, this records how processing of the change turned out.
     */
    @ApiModelProperty(value = "处理状态（1:待处理,2:待处理,3:处理成功,4:处理失败）")
    private Integer handleStatus;

    @ApiModelProperty(value = "处理备注")
    private String handleRemark;

}
