package com.calnelor.delivery.cloud.tax.pur.purchaser.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 发票与业务单关联关系
 */
@Data
@TableName("invoice_business_relation")
@ApiModel(value="InvoiceBusinessRelation对象", description="发票与业务单关联关系")
public class InvoiceBusinessRelation implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "发票号码")
    private String invoiceNo;

    @ApiModelProperty(value = "发票代码")
    private String invoiceCode;

    @ApiModelProperty(value = "业务号(例如：记账凭证号,报账单号,付款单号)")
    private String businessNo;

    @ApiModelProperty(value = "状态：0:无效, 1:有效")
    private Integer relationStatus;

    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createTime;

    @ApiModelProperty(value = "更新时间")
    private LocalDateTime updateTime;

    @ApiModelProperty(value = "系统来源")
    private String systemOrig;
}
