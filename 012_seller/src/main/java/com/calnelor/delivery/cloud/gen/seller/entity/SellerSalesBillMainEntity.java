/*
 * Maps one row of table seller_sales_bill_main to a mutable bean for MyBatis-Plus, with Lombok
 * generating the getters and setters and Swagger annotations describing fields in the API docs.
 * The row is the header of a business bill: seller and buyer details, recipient and logistics
 * data, tax amounts with discount and prepayment splits, references for red-letter reversal,
 * processing and push status, and twenty-five free extension strings. The class has no logic, so
 * every value is whatever the mapper or caller last set.
 */
package com.calnelor.delivery.cloud.gen.seller.entity;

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
 * <p>
 * 业务单主信息表
 * </p>
 *
 */
@Getter
@Setter
@TableName("seller_sales_bill_main")
@ApiModel(value = "SellerSalesBillMainEntity对象", description = "业务单主信息表")
public class SellerSalesBillMainEntity implements Serializable {

    /**
     * Fixed at 1L, so changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * AUTO leaves key generation to the database's auto-increment column, so id should stay null
     * on insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "业务单号")
    private String salesbillNo;

    @ApiModelProperty(value = "系统来源")
    private String systemOrig;

    @ApiModelProperty(value = "业务单据类型")
    private String salesbillType;

    @ApiModelProperty(value = "识别方式 AR:销方；AP:购方")
    private String businessBillType;

    /**
     * Held as a String, so the codes "1" and "2" must be compared as strings, not numbers.
     */
    @ApiModelProperty(value = "结算单类型 1 上传 2:红冲")
    private String status;

    @ApiModelProperty(value = "终端代码")
    private String terminalCode;

    @ApiModelProperty(value = "发票类型： 增值税专用发票-s，增值税普通发票-c，增值税电子普通发票-ce")
    private String invoiceType;

    @ApiModelProperty(value = "销方编号")
    private String sellerNo;

    @ApiModelProperty(value = "销方名称")
    private String sellerName;

    @ApiModelProperty(value = "购方编号")
    private String purchaserNo;

    @ApiModelProperty(value = "购方名称")
    private String purchaserName;

    @ApiModelProperty(value = "销方税号")
    private String sellerTaxNo;

    @ApiModelProperty(value = "销方地址")
    private String sellerAddress;

    @ApiModelProperty(value = "销方电话")
    private String sellerTel;

    @ApiModelProperty(value = "销方开户行")
    private String sellerBankName;

    @ApiModelProperty(value = "销方银行账号")
    private String sellerBankAccount;

    @ApiModelProperty(value = "购方名称")
    private String purchaserTaxNo;

    @ApiModelProperty(value = "购方地址")
    private String purchaserAddress;

    @ApiModelProperty(value = "购方电话")
    private String purchaserTel;

    @ApiModelProperty(value = "购方开户行")
    private String purchaserBankName;

    @ApiModelProperty(value = "购方银行账号")
    private String purchaserBankAccount;

    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty(value = "收件人")
    private String addressee;

    @ApiModelProperty(value = "收件人电话")
    private String addresseeTel;

    @ApiModelProperty(value = "收件人省份")
    private String addresseeProvince;

    @ApiModelProperty(value = "收件人城市")
    private String addresseeCity;

    @ApiModelProperty(value = "收件人所在县区")
    private String addresseeCounty;

    @ApiModelProperty(value = "收件人所在地址")
    private String direction;

    @ApiModelProperty(value = "物流备注")
    private String logisticRemark;

    @ApiModelProperty(value = "接收方邮箱")
    private String receiveUserEmail;

    @ApiModelProperty(value = "接收方电话")
    private String receiveUserTel;

    /**
     * Boxed Integer, so null is possible besides 0 (tax excluded) and 1 (tax included); code
     * unboxing it without a null check would throw.
     */
    @ApiModelProperty(value = "计价方式 0：不含税，1：含税")
    private Integer priceMethod;

    /**
     * Nothing here ties the three amounts together: 113.00 with tax, 100.00 without and 13.00 tax
     * stay consistent only if callers set all three that way.
     */
    @ApiModelProperty(value = "发票含税金额")
    private BigDecimal amountWithTax;

    @ApiModelProperty(value = "发票不含税金额")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty(value = "税额")
    private BigDecimal taxAmount;

    /**
     * Under MyBatis-Plus's default camel-to-underscore mapping, outerDiscountWithTax and
     * outterDiscountWithTax below are distinct properties bound to distinct columns.
     */
    private BigDecimal outerDiscountWithTax;
    private BigDecimal innerDiscountTax;
    private BigDecimal innerDiscountWithTax;
    private BigDecimal innerDiscountWithoutTax;
    private BigDecimal innerPrepayAmountTax;
    private BigDecimal innerPrepayAmountWithTax;
    private BigDecimal innerPrepayAmountWithoutTax;
    private BigDecimal outterDiscountTax;
    private BigDecimal outterDiscountWithTax;
    private BigDecimal outterDiscountWithoutTax;
    private BigDecimal outterPrepayAmountTax;
    private BigDecimal outterPrepayAmountWithTax;
    private BigDecimal outterPrepayAmountWithoutTax;

    /**
     * These three fields are read against status "2" (red reversal), pointing at the invoice being
     * reversed.
     */
    @ApiModelProperty(value = "原发票号码")
    private String originInvoiceNo;

    @ApiModelProperty(value = "原发票代码")
    private String originInvoiceCode;

    @ApiModelProperty(value = "红字信息表")
    private String redNotification;

    @ApiModelProperty(value = "收款人姓名")
    private String cashierName;

    @ApiModelProperty(value = "复核人姓名")
    private String checkerName;

    @ApiModelProperty(value = "开票人姓名")
    private String invoicerName;

    /**
     * Codes include negative values such as "-2" and "-1", and the field is a String, so status
     * checks must use string equality.
     */
    @ApiModelProperty(value = "业务单处理状态：-2-待处理，-1-导入失败，0-已上传,未反馈，1-导入成功，2-已开票，3-已删除，4-已作废，5-开具失败")
    private String processStatus;

    @ApiModelProperty(value = "业务单处理结果")
    private String processResult;

    @ApiModelProperty(value = "业务单处理消息")
    private String processRemark;

    @ApiModelProperty(value = "推送处理状态")
    private String pushStatus;

    @ApiModelProperty(value = "推送处理结果")
    private String pushResult;

    /**
     * LocalDateTime carries no time zone, so these timestamps mean whatever zone the writer used.
     */
    @ApiModelProperty(value = "推送时间")
    private LocalDateTime pushDate;

    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createDate;

    @ApiModelProperty(value = "更新时间")
    private LocalDateTime updateDate;

    /**
     * ext1 to ext25 are untyped string columns with no described meaning, leaving any
     * interpretation to the code that fills them.
     */
    private String ext1;

    private String ext2;

    private String ext3;

    private String ext4;

    private String ext5;

    private String ext6;

    private String ext7;

    private String ext8;

    private String ext9;

    private String ext10;

    private String ext11;

    private String ext12;

    private String ext13;

    private String ext14;

    private String ext15;

    private String ext16;

    private String ext17;

    private String ext18;

    private String ext19;

    private String ext20;

    private String ext21;

    private String ext22;

    private String ext23;

    private String ext24;

    private String ext25;

}
