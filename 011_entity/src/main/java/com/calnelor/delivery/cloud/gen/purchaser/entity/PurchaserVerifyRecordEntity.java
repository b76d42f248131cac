/*
 * Maps one row of table purchaser_verify_record, a verification record for an invoice, to a
 * MyBatis-Plus entity whose getters and setters come from Lombok. mainId is a Long, matching the
 * auto-increment id type of PurchaserInvoiceRecognitionEntity, and taskId and serialNo share their
 * names and String type with fields of that entity. verifyStatus is an Integer whose codes 0 to 5
 * are listed on the field, but nothing here limits it to that range. Unlike in the invoice entity,
 * amount is a String and the issue date is a LocalDate.
 */
package com.calnelor.delivery.cloud.gen.purchaser.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * @Description: PurchaserVerifyRecordEntity对象
 */

@Setter
@Getter
@TableName("purchaser_verify_record")
@ApiModel(value = "PurchaserVerifyRecordEntity对象", description = "")
public class PurchaserVerifyRecordEntity implements Serializable {

    /**
     * Kept at 1 so serialized instances stay readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 任务ID
     */
    @ApiModelProperty(value = "任务ID")
    private String taskId;

    /**
     * 发票主表ID
     */
    @ApiModelProperty(value = "发票主表ID")
    private Long mainId;

    /**
     * 验真人
     */
    @ApiModelProperty(value = "验真人")
    private String userName;

    /**
     * 发票号码
     */
    @ApiModelProperty(value = "发票号码")
    private String invoiceNo;

    /**
     * 发票代码
     */
    @ApiModelProperty(value = "发票代码")
    private String invoiceCode;

    /**
     * 校验码
     */
    @ApiModelProperty(value = "校验码")
    private String checkCode;

    /**
     * 不含税金额
     */
    @ApiModelProperty(value = "不含税金额")
    private String amount;

    /**
     * 开票日期
     */
    @ApiModelProperty(value = "开票日期")
    private LocalDate paperDrewDate;

    /**
     * 验真状态：0-待验真，1-验真中，2-验真成功，3-验真失败，4-已作废 ,5-不可验真
     */
    @ApiModelProperty(value = "验真状态：0-待验真，1-验真中，2-验真成功，3-验真失败，4-已作废 ,5-不可验真")
    private Integer verifyStatus;

    /**
     * 验真消息
     */
    @ApiModelProperty(value = "验真消息")
    private String verifyMessage;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createTime;

    /**
     * 更新时间
     */
    @ApiModelProperty(value = "更新时间")
    private LocalDateTime updateTime;

    /**
     * 业务流水号
     */
    @ApiModelProperty(value = "业务流水号")
    private String serialNo;
}
