/*
 * Maps one row of table purchaser_invoice_recognition to a MyBatis-Plus entity. Each row holds the
 * values read from an invoice (numbers, codes, buyer and seller details, amounts and signers)
 * together with the task, recognition and push state. Lombok generates a getter and setter for
 * each instance field, so the class has no behaviour of its own. MyBatis-Plus fills the fields
 * from columns by name, and because of IdType.AUTO the database assigns id on insert. Amounts use
 * BigDecimal, while invoiceTime and the amount-in-words fields are plain strings, so no parsing or
 * checking happens here.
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
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * @Description: PurchaserInvoiceRecognitionEntity对象
 */
@Setter
@Getter
@TableName("purchaser_invoice_recognition")
@ApiModel(value = "PurchaserInvoiceRecognitionEntity对象", description = "发票主表")
public class PurchaserInvoiceRecognitionEntity implements Serializable {

    /**
     * Fixed at 1 so Java serialization treats instances written before and after compatible field
     * changes as the same class version; a field added later is left null on read instead of
     * failing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 任务ID
     */
    @ApiModelProperty(value = "任务ID")
    private String taskId;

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
     * 识别结果类型
     */
    private String discernResultType;

    /**
     * 识别状态
     */
    private String discernStatus;

    /**
     * Has no description or Swagger annotation; under MyBatis-Plus's default camel-case mapping it
     * binds to a column named reserved.
     */
    private String reserved;

    /**
     * Binds to column serial_no under the default underscore mapping; PurchaserVerifyRecordEntity
     * has a String field of the same name.
     */
    private String serialNo;

    /**
     * Held as a plain string; nothing in this class checks that the path exists or can be read.
     */
    private String filePath;

    /**
     * 发票类型
     */
    @ApiModelProperty(value = "发票类型")
    private String invoiceType;

    /**
     * 编号
     */
    private String sheetIndex;

    /**
     * 校验码
     */
    @ApiModelProperty(value = "校验码")
    private String checkCode;

    /**
     * 密文
     */
    @ApiModelProperty(value = "密文")
    private String cipherList;

    /**
     * 密文
     */
    @ApiModelProperty(value = "密文")
    private String qrcode;

    /**
     * 不含税金额
     */
    @ApiModelProperty(value = "不含税金额")
    private BigDecimal totalTax;

    /**
     * 不含税金额
     */
    @ApiModelProperty(value = "不含税金额")
    private BigDecimal totalAmountTaxNum;

    /**
     * 税额
     */
    @ApiModelProperty(value = "税额")
    private BigDecimal totalAmount;

    /**
     * 购方名称
     */
    @ApiModelProperty(value = "购方名称")
    private String purchaserName;

    /**
     * 购方税号
     */
    @ApiModelProperty(value = "购方税号")
    private String purchaserTaxNo;

    /**
     * 购方地址
     */
    @ApiModelProperty(value = "购方地址")
    private String purchaserAddr;

    /**
     * 购方地址
     */
    @ApiModelProperty(value = "购方地址")
    private String purchaserTel;

    /**
     * 购方银行
     */
    @ApiModelProperty(value = "购方银行")
    private String purchaserBank;

    /**
     * 购方银行
     */
    @ApiModelProperty(value = "购方银行")
    private String purchaserBankNo;

    /**
     * 机器码
     */
    @ApiModelProperty(value = "机器码")
    private String machineCode;

    /**
     * 附件类型
     */
    @ApiModelProperty(value = "附件类型")
    private String documentType;

    /**
     * 销方税号
     */
    @ApiModelProperty(value = "销方税号")
    private String sellerTaxNo;

    /**
     * 销方名称(中文)
     */
    @ApiModelProperty(value = "销方名称(中文)")
    private String sellerName;

    /**
     * 销方地址
     */
    @ApiModelProperty(value = "销方地址")
    private String sellerAddr;

    private String sellerTel;

    /**
     * 销方银行名称
     */
    @ApiModelProperty(value = "销方银行名称")
    private String sellerBank;

    /**
     * 销方银行账号
     */
    @ApiModelProperty(value = "销方银行账号")
    private String sellerBankNo;

    /**
     * Kept as text rather than LocalDateTime, so the value is stored exactly as given, with no
     * date parsing or range check when the row is mapped.
     */
    private String invoiceTime;

    /**
     * 发票号码
     */
    @ApiModelProperty(value = "发票号码")
    private String invoiceNoP;

    /**
     * 发票代码
     */
    @ApiModelProperty(value = "发票代码")
    private String invoiceCodeP;

    /**
     * 含税金额
     */
    private String totalAmountTaxChineseText;

    /**
     * A second unannotated string beside totalAmountTaxChineseText; this class ties neither of
     * them to the BigDecimal totals, so nothing here keeps the text forms and the numeric amounts
     * consistent.
     */
    private String totalAmountTaxChinese;

    /**
     * 收款人姓名
     */
    @ApiModelProperty(value = "收款人姓名")
    private String payee;

    /**
     * 复核人姓名
     */
    @ApiModelProperty(value = "复核人姓名")
    private String recheck;

    /**
     * 开票人姓名
     */
    @ApiModelProperty(value = "开票人姓名")
    private String drawer;

    /**
     * 销售方
     */
    @ApiModelProperty(value = "销售方")
    private String stamper;

    /**
     * 备注
     */
    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * 识别状态
     */
    @ApiModelProperty(value = "识别状态")
    private Long recognitionStatus;

    /**
     * 推送处理状态
     */
    @ApiModelProperty(value = "推送处理状态")
    private Long pushStatus;

    /**
     * 推送处理结果
     */
    @ApiModelProperty(value = "推送处理结果")
    private String pushResult;

    /**
     * 推送时间
     */
    @ApiModelProperty(value = "推送时间")
    private LocalDateTime pushDate;

    /**
     * 创建日期
     */
    @ApiModelProperty(value = "创建日期")
    private LocalDateTime createTime;

    /**
     * 最后更新日期
     */
    @ApiModelProperty(value = "最后更新日期")
    private LocalDateTime updateTime;
}
