package com.calnelor.delivery.cloud.tax.pur.verify.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * <p>
 * 税件验真记录
 * </p>
 */
@Data
@TableName("purchaser_verify_record")
@ApiModel(value = "PurchaserVerifyRecord对象", description = "税件验真记录")
public class PurchaserVerifyRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "任务ID")
    private String taskId;

    @ApiModelProperty(value = "发票主表ID")
    private Long mainId;

    @ApiModelProperty(value = "验真人")
    private String userName;

    @ApiModelProperty(value = "发票号码")
    private String invoiceNo;

    @ApiModelProperty(value = "发票代码")
    private String invoiceCode;

    @ApiModelProperty(value = "校验码")
    private String checkCode;

    @ApiModelProperty(value = "不含税金额")
    private String amount;

    @ApiModelProperty(value = "开票日期")
    private LocalDate paperDrewDate;

    @ApiModelProperty(value = "验真状态：1-验真中，2-验真成功，3-验真失败")
    private Integer verifyStatus;

    @ApiModelProperty(value = "验真消息")
    private String verifyMessage;

    @ApiModelProperty(value = "业务流水号")
    private String serialNo;

    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createTime;

    @ApiModelProperty(value = "更新时间")
    private LocalDateTime updateTime;
}
