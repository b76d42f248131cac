/*
 * Holds one recognized invoice as a serializable record: task and invoice identifiers, buyer and
 * seller details, amounts, signatories, and recognition and push status with timestamps. Lombok
 * @Data generates getters, setters, equals, hashCode and toString, and @Accessors(chain = true)
 * makes each setter return this so setters can be chained. MyBatis-Plus maps id as the primary
 * key, and the Swagger annotations label fields in generated API docs.
 */
package com.calnelor.delivery.cloud.tax.pur.ocr.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * <p>
 * 发票主表
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@ApiModel(value="PurchaserInvoiceRecognition对象", description="发票主表")
public class PurchaserInvoiceRecognition implements Serializable {

    /**
     * Fixed serialization version; changing it stops earlier serialized instances from
     * deserializing into this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Leave id null on insert; with IdType.AUTO the database's auto-increment assigns it.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "任务ID")
    private String taskId;

    @ApiModelProperty(value = "发票号码")
    private String invoiceNo;

    @ApiModelProperty(value = "发票代码")
    private String invoiceCode;

    private String discernResultType;

    private String discernStatus;

    private String reserved;

    private String serialNo;

    private String filePath;

    @ApiModelProperty(value = "发票类型")
    private String invoiceType;

    private String sheetIndex;

    @ApiModelProperty(value = "校验码")
    private String checkCode;

    /**
     * Amounts are BigDecimal so decimal currency values keep their exact digits and scale, unlike
     * double.
     */
    @ApiModelProperty(value = "不含税金额")
    private BigDecimal totalTax;

    @ApiModelProperty(value = "不含税金额")
    private BigDecimal totalAmountTaxNum;

    @ApiModelProperty(value = "税额")
    private BigDecimal totalAmount;

    @ApiModelProperty(value = "购方名称")
    private String purchaserName;

    @ApiModelProperty(value = "购方税号")
    private String purchaserTaxNo;

    @ApiModelProperty(value = "购方地址")
    private String purchaserAddr;

    @ApiModelProperty(value = "购方地址")
    private String purchaserTel;

    @ApiModelProperty(value = "购方银行")
    private String purchaserBank;

    @ApiModelProperty(value = "购方银行")
    private String purchaserBankNo;

    @ApiModelProperty(value = "机器码")
    private String machineCode;

    @ApiModelProperty(value = "附件类型")
    private String documentType;

    @ApiModelProperty(value = "销方税号")
    private String sellerTaxNo;

    @ApiModelProperty(value = "销方名称(中文)")
    private String sellerName;

    @ApiModelProperty(value = "销方地址")
    private String sellerAddr;

    private String sellerTel;

    @ApiModelProperty(value = "销方银行名称")
    private String sellerBank;

    @ApiModelProperty(value = "销方银行账号")
    private String sellerBankNo;

    /**
     * Kept as a String, unlike the LocalDateTime fields below, so this class does no date parsing
     * or format checking on it.
     */
    private String invoiceTime;

    @ApiModelProperty(value = "发票号码")
    private String invoiceNoP;

    @ApiModelProperty(value = "发票代码")
    private String invoiceCodeP;

    private String totalAmountTaxChineseText;

    private String totalAmountTaxChinese;

    @ApiModelProperty(value = "收款人姓名")
    private String payee;

    @ApiModelProperty(value = "复核人姓名")
    private String recheck;

    @ApiModelProperty(value = "开票人姓名")
    private String drawer;

    @ApiModelProperty(value = "销售方")
    private String stamper;

    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * Both status fields are plain Long codes, and this class applies no range or value checks to
     * them.
     */
    @ApiModelProperty(value = "识别状态")
    private Long recognitionStatus;

    @ApiModelProperty(value = "推送处理状态")
    private Long pushStatus;

    @ApiModelProperty(value = "推送处理结果")
    private String pushResult;

    /**
     * LocalDateTime carries no zone or offset, so these three timestamps hold whatever wall-clock
     * value the caller sets.
     */
    @ApiModelProperty(value = "推送时间")
    private LocalDateTime pushDate;

    @ApiModelProperty(value = "创建日期")
    private LocalDateTime createTime;

    @ApiModelProperty(value = "最后更新日期")
    private LocalDateTime updateTime;

}
