/*
 * Maps one row of the purchaser_invoice_main table to a mutable object that MyBatis-Plus reads and
 * writes, with Lombok generating a getter and setter for each instance field and Swagger
 * annotations describing each documented property for the API. The fields cover the invoice's
 * identity and amounts, the buyer and seller details, and separate status codes for stages such as
 * verification, deduction authentication, matching, bookkeeping, payment, compliance and
 * transfer-out. The class has no behaviour: it computes, checks and links no field, so every value
 * stays as the database or caller left it.
 */
package com.calnelor.delivery.cloud.gen.purchaser.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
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
 * PurchaserInvoiceMainEntity对象
 */
@Getter
@Setter
@TableName("purchaser_invoice_main")
@ApiModel(value = "PurchaserInvoiceMainEntity对象", description = "进项发票管理主表")
public class PurchaserInvoiceMainEntity implements Serializable {

  /**
   * A fixed serialVersionUID keeps Java serialization compatible when fields are added; a field
   * missing from an older stream is read back as null.
   */
  private static final long serialVersionUID = 1L;

  /**
   * With IdType.AUTO the database assigns the key, so leave id null on insert; MyBatis-Plus writes
   * the generated value back into this field after the insert.
   */
  @ApiModelProperty(value = "发票主键")
  @TableId(value = "id", type = IdType.AUTO)
  private Long id;

  /**
   * The number and the code below are both kept as String, so leading zeros survive and both must
   * be compared with equals rather than as numbers.
   */
  @ApiModelProperty(value = "发票号码")
  @TableField(value = "invoice_no")
  private String invoiceNo;

  @ApiModelProperty(value = "发票代码")
  @TableField(value = "invoice_code")
  private String invoiceCode;

  /**
   * The type is a short letter code held as a String, so comparisons need equals; == compares
   * references and can fail for equal text.
   */
  @ApiModelProperty(value = "发票类型  s-增值税专用发票 c-增值税普通发票 ce-增值税电子普通发票 ju-增值税普通发票（卷票） ct-通行费增值税电子普通发票 v-机动车统一销售发票")
  @TableField(value = "invoice_type")
  private String invoiceType;

  /**
   * Like the other Integer status fields this is boxed and may be null when the column is null, so
   * unboxing it into an int throws NullPointerException; compare with equals, because == only
   * happens to work for small cached values.
   */
  @ApiModelProperty(value = "发票状态  0-默认 1-正常 2-作废 3-被红冲 4-部分红冲 7-异常 8-失控 9-删除")
  @TableField(value = "status")
  private Integer status;

  /**
   * The issue date is a String with no format fixed by this class, so ordering or range filters on
   * it are text comparisons and depend on every writer using the same layout.
   */
  @ApiModelProperty(value = "开票日期")
  @TableField(value = "paper_drew_date")
  private String paperDrewDate;

  /**
   * Several rates share one comma-separated String, so readers must split it; one rate appears as
   * a single entry with no comma.
   */
  @ApiModelProperty(value = "税率   多税率以逗号隔开，如：16%,11%,3%")
  @TableField(value = "tax_rate")
  private String taxRate;

  /**
   * Amounts are BigDecimal, so compare them with compareTo: equals also compares scale and treats
   * 1.0 and 1.00 as different.
   */
  @ApiModelProperty(value = "不含税金额")
  @TableField(value = "amount_without_tax")
  private BigDecimal amountWithoutTax;

  @ApiModelProperty(value = "税额")
  @TableField(value = "tax_amount")
  private BigDecimal taxAmount;

  /**
   * Nothing here ties the tax-inclusive amount to the two fields above; setting one leaves the
   * others unchanged.
   */
  @ApiModelProperty(value = "含税金额")
  @TableField(value = "amount_with_tax")
  private BigDecimal amountWithTax;

  @ApiModelProperty(value = "购方名称")
  @TableField(value = "purchaser_name")
  private String purchaserName;

  @ApiModelProperty(value = "购方纳税人识别号")
  @TableField(value = "purchaser_tax_no")
  private String purchaserTaxNo;

  @ApiModelProperty(value = "销方名称")
  @TableField(value = "seller_name")
  private String sellerName;

  @ApiModelProperty(value = "销方纳税人识别号")
  @TableField(value = "seller_tax_no")
  private String sellerTaxNo;

  @ApiModelProperty(value = "机器编码")
  @TableField(value = "machine_code")
  private String machineCode;

  @ApiModelProperty(value = "校验码")
  @TableField(value = "check_code")
  private String checkCode;

  @ApiModelProperty(value = "密文")
  @TableField(value = "cipher_text")
  private String cipherText;

  @ApiModelProperty(value = "收款人姓名")
  @TableField(value = "cashier_name")
  private String cashierName;

  @ApiModelProperty(value = "复核人姓名")
  @TableField(value = "checker_name")
  private String checkerName;

  @ApiModelProperty(value = "开票人姓名")
  @TableField(value = "invoicer_name")
  private String invoicerName;

  /**
   * In the listed codes the tens digit groups the source: 11 to 13 come from the seller side, 21
   * and 22 from the tax authority, and 31 from image recognition.
   */
  @ApiModelProperty(value = "发票来源  0-默认 11-销方直连 12-销方抽取 13-销方手工回填 21-国税验真 22-国税底账 31-影像识别")
  @TableField(value = "invoice_orig")
  private Integer invoiceOrig;

  /**
   * This column is bussiness_no; a separate business_no column is mapped further down, so the two
   * fields hold independent values.
   */
  @ApiModelProperty(value = "业务单号")
  @TableField(value = "bussiness_no")
  private String bussinessNo;

  @ApiModelProperty(value = "集团分组标记")
  @TableField(value = "group_flag")
  private String groupFlag;

  /**
   * Group ids are numeric Long values while the tenant company numbers beside them are Strings;
   * the two kinds of identifier are not converted between.
   */
  @ApiModelProperty(value = "购方集团ID（票易通）")
  @TableField(value = "purchaser_group_id")
  private Long purchaserGroupId;

  @ApiModelProperty(value = "购方租户公司编号")
  @TableField(value = "purchaser_no")
  private String purchaserNo;

  @ApiModelProperty(value = "销方集团ID（票易通）")
  @TableField(value = "seller_group_id")
  private Long sellerGroupId;

  @ApiModelProperty(value = "销方租户公司编号")
  @TableField(value = "seller_no")
  private String sellerNo;

  /**
   * Codes 2 and 3 describe the collaborative case and 1 the non-collaborative one, so 0 is the
   * only value that says nothing about collaboration.
   */
  @ApiModelProperty(value = "销方开具状态  0-默认 1-无销方信息（非协同） 2-销方信息未到（协同） 3-销方信息已到（协同）")
  @TableField(value = "seller_sync_status")
  private Integer sellerSyncStatus;

  @ApiModelProperty(value = "红冲状态  0-默认 1-待红冲 2-待部分红冲 3-红冲 4-部分红冲")
  @TableField(value = "red_status")
  private Integer redStatus;

  /**
   * The red-reversal time is a LocalDateTime set independently of the red status above; nothing
   * clears it when the status goes back to 0.
   */
  @ApiModelProperty(value = "红冲时间")
  @TableField(value = "red_time")
  private LocalDateTime redTime;

  @ApiModelProperty(value = "红字信息表编号")
  @TableField(value = "red_notification_no")
  private String redNotificationNo;

  @ApiModelProperty(value = "识别状态  0-未识别（默认） 1-已识别")
  @TableField(value = "recog_status")
  private Integer recogStatus;

  /**
   * The image status is stored, not derived from the two image id fields below: 1 and 2 each mean
   * one copy is present and 3 means both, but the class does not keep them in step.
   */
  @ApiModelProperty(value = "识别影像状态  0-无影像(默认) 1-仅有抵扣联 2-仅有发票联 3-两联均有")
  @TableField(value = "recog_image_status")
  private Integer recogImageStatus;

  @ApiModelProperty(value = "识别操作人姓名")
  @TableField(value = "recog_user_name")
  private String recogUserName;

  @ApiModelProperty(value = "影像发票联ID")
  @TableField(value = "recog_invoice_image_id")
  private String recogInvoiceImageId;

  @ApiModelProperty(value = "影像抵扣联ID")
  @TableField(value = "recog_deduction_image_id")
  private String recogDeductionImageId;

  @ApiModelProperty(value = "识别影像抵扣联路径")
  @TableField(value = "recog_deduction_image_url")
  private String recogDeductionImageUrl;

  @ApiModelProperty(value = "识别影像发票联路径")
  @TableField(value = "recog_invoice_image_url")
  private String recogInvoiceImageUrl;

  @ApiModelProperty(value = "PDF文件地址")
  @TableField(value = "pdf_url")
  private String pdfUrl;

  @ApiModelProperty(value = "源文件类型  0-无源文件 1-PDF 2-OFD")
  @TableField(value = "origin_file")
  private Integer originFile;

  @ApiModelProperty(value = "查验状态 0-未查验(默认) 1-待查验 2-查验中 3-查验成功 4-查验失败")
  @TableField(value = "veri_status")
  private Integer veriStatus;

  @ApiModelProperty(value = "查验操作人姓名")
  @TableField(value = "veri_user_name")
  private String veriUserName;

  @ApiModelProperty(value = "电子底账状态  0-未获取(默认) 1-未勾选 2-已勾选 3-底账确认失败 4-已确认 5-不可勾选确认")
  @TableField(value = "auth_sync_status")
  private Integer authSyncStatus;

  /**
   * The ledger fetch time is a LocalDateTime, while the request time below is a plain String with
   * no Swagger description, so the two cannot be compared without parsing.
   */
  @ApiModelProperty(value = "电子底帐获取时间")
  @TableField(value = "auth_sync_time")
  private LocalDateTime authSyncTime;

  @TableField(value = "auth_request_time")
  private String authRequestTime;

  @ApiModelProperty(value = "认证状态 0-默认 1-不可勾选 2-未勾选 3-勾选中 4-已勾选 5-勾选失败 6-抵扣异常 8-已确认抵扣")
  @TableField(value = "auth_status")
  private Integer authStatus;

  @ApiModelProperty(value = "是否满足认证条件，0-不满足，1-满足")
  @TableField(value = "auth_satisfy_status")
  private Integer authSatisfyStatus;

  /**
   * In the listed codes the tens digit gives the kind of authentication (1 ledger, 2 scan, 3
   * refund, 4 export refund) and the ones digit the channel, so 22 means a scan authentication at
   * the tax authority and 21 an imported scan result.
   */
  @ApiModelProperty(value = "认证方式  0-默认 10-票易通底账确认 20-票易通扫描认证 30-票易通退税确认 40-票易通代理出口退税 11-票易通底账认证导入 " +
      "21-票易通扫描认证导入 12-国税底账确认 22-国税扫描认证 32-国税退税认证 42-国税代理出口退税")
  @TableField(value = "auth_style")
  private Integer authStyle;

  @ApiModelProperty(value = "认证业务日期")
  @TableField(value = "auth_bussi_date")
  private String authBussiDate;

  /**
   * The tax period is a String whose layout this class does not fix, like the other period fields
   * in this entity.
   */
  @ApiModelProperty(value = "认证所属期")
  @TableField(value = "auth_tax_period")
  private String authTaxPeriod;

  @ApiModelProperty(value = "认证操作人姓名")
  @TableField(value = "auth_request_user_name")
  private String authRequestUserName;

  @ApiModelProperty(value = "合规状态 0-待校验（默认） 1-合规 2-不合规")
  @TableField(value = "compliance_status")
  private Integer complianceStatus;

  @ApiModelProperty(value = "特殊发票标记  0-默认 1-通行费 2-成品油")
  @TableField(value = "special_invoice_flag")
  private Integer specialInvoiceFlag;

  @ApiModelProperty(value = "抬头是否有误 0-默认 1-无误 2-有误")
  @TableField(value = "title_ok_flag")
  private Integer titleOkFlag;

  @ApiModelProperty(value = "是否有销货清单 0-未知（默认） 1-有 2-无")
  @TableField(value = "sale_list_flag")
  private Integer saleListFlag;

  @ApiModelProperty(value = "数据源比对是否一致 0-未知（默认） 1-一致 2-不一致")
  @TableField(value = "data_ok_flag")
  private Integer dataOkFlag;

  @ApiModelProperty(value = "红蓝标识 1-蓝字发票 2-红字发票")
  @TableField(value = "invoice_color")
  private Integer invoiceColor;

  @ApiModelProperty(value = "退票状态  0-未退(默认) 1-已退")
  @TableField(value = "retreat_status")
  private Integer retreatStatus;

  @ApiModelProperty(value = "退票备注")
  @TableField(value = "retreat_remark")
  private String retreatRemark;

  @ApiModelProperty(value = "销方查看影像标志  0-默认 1-允许销方查看影像")
  @TableField(value = "seller_view_image_flag")
  private Integer sellerViewImageFlag;

  @ApiModelProperty(value = "发票匹配状态  0-未匹配(默认) 1-匹配中 2-已匹配 3-有冲突 4-待确认")
  @TableField(value = "match_status")
  private Integer matchStatus;

  /**
   * The matched amount is described as tax-inclusive but is kept separately from the invoice's
   * tax-inclusive amount; partial matches can leave it below that total.
   */
  @ApiModelProperty(value = "匹配金额(含税金额)")
  @TableField(value = "match_amount")
  private BigDecimal matchAmount;

  @ApiModelProperty(value = "发票匹配操作时间")
  @TableField(value = "match_time")
  private LocalDateTime matchTime;

  @ApiModelProperty(value = "记账状态 0-未记账(默认) 1-已记账,2-记账失败")
  @TableField(value = "charge_up_status")
  private Integer chargeUpStatus;

  @ApiModelProperty(value = "记账单号")
  @TableField(value = "charge_up_no")
  private String chargeUpNo;

  @ApiModelProperty(value = "记账金额")
  @TableField(value = "charge_up_amount")
  private BigDecimal chargeUpAmount;

  @ApiModelProperty(value = "记账所属期")
  @TableField(value = "charge_up_period")
  private String chargeUpPeriod;

  @ApiModelProperty(value = "记账人")
  @TableField(value = "charge_up_person")
  private String chargeUpPerson;

  @ApiModelProperty(value = "报账状态: 0-未报账,1-已报账,2-取消报账")
  @TableField(value = "report_status")
  private Integer reportStatus;

  @ApiModelProperty(value = "报账单号")
  @TableField(value = "report_no")
  private String reportNo;

  @ApiModelProperty(value = "报账时间")
  @TableField(value = "report_time")
  private LocalDateTime reportTime;

  @ApiModelProperty(value = "核销状态 0-未核销(默认) 1-部分核销 2-已核销")
  @TableField(value = "sale_confirm_status")
  private Integer saleConfirmStatus;

  @ApiModelProperty(value = "核销单号")
  @TableField(value = "sale_confirm_no")
  private String saleConfirmNo;

  @ApiModelProperty(value = "核销所属期")
  @TableField(value = "sale_confirm_period")
  private String saleConfirmPeriod;

  /**
   * The paid amount and the payment status below are separate columns, so a status of partly paid
   * is not computed from this amount.
   */
  @ApiModelProperty(value = "付款金额")
  @TableField(value = "payment_amount")
  private BigDecimal paymentAmount;

  @ApiModelProperty(value = "付款状态  0-未付款(默认) 1-部分付款 2-已付款")
  @TableField(value = "payment_status")
  private Integer paymentStatus;

  @ApiModelProperty(value = "付款单号")
  @TableField(value = "payment_no")
  private String paymentNo;

  @ApiModelProperty(value = "付款日期")
  @TableField(value = "payment_date")
  private String paymentDate;

  /**
   * Both a String payment date and a LocalDateTime payment time exist; they are set independently
   * and may disagree or be null on their own.
   */
  @ApiModelProperty(value = "付款时间")
  @TableField(value = "payment_time")
  private LocalDateTime paymentTime;

  @ApiModelProperty(value = "付款批次号")
  @TableField(value = "payment_batch_no")
  private String paymentBatchNo;

  @ApiModelProperty(value = "付款操作人姓名")
  @TableField(value = "payment_user_name")
  private String paymentUserName;

  @ApiModelProperty(value = "报销状态:0-未报销,1-报销中，2-已报销，3-报销异常")
  @TableField(value = "reimbursement_status")
  private Integer reimbursementStatus;

  @ApiModelProperty(value = "冻结状态 0-未冻结(默认) 1-已冻结")
  @TableField(value = "freeze_status")
  private Integer freezeStatus;

  @ApiModelProperty(value = "遗失状态 0-未遗失(默认) 1-已遗失")
  @TableField(value = "lose_status")
  private Integer loseStatus;

  @ApiModelProperty(value = "失信状态(0-正常，1-系统黑名单，2-国税黑名单)")
  @TableField(value = "black_status")
  private Integer blackStatus;

  @ApiModelProperty(value = "失信原因")
  @TableField(value = "black_remark")
  private String blackRemark;

  @ApiModelProperty(value = "预警处理状态：0-未处理，1-无需预警，2-处理中，3-处理完成")
  @TableField(value = "warn_handle_status")
  private Integer warnHandleStatus;

  @ApiModelProperty(value = "预警处理备注")
  @TableField(value = "warn_handle_remark")
  private String warnHandleRemark;

  @ApiModelProperty(value = "敏感词")
  @TableField(value = "sense_word")
  private String senseWord;

  @ApiModelProperty(value = "敏感词控制等级 0-弱控，1-强控，2-默认")
  @TableField(value = "sense_word_level")
  private Integer senseWordLevel;

  /**
   * Held as a String rather than an Integer like most code fields, so the type does not limit it
   * to one code from the listed set.
   */
  @ApiModelProperty(value = "购方信息异常原因：1-抬头不符，2-地址电话不符，3-银行信息不符")
  @TableField(value = "pur_company_exception_content")
  private String purCompanyExceptionContent;

  @ApiModelProperty(value = "票面信息异常备注")
  @TableField(value = "custom_remark")
  private String customRemark;

  /**
   * The non-compliance reasons are also a String, separate from the Integer compliance status
   * above; a status of 2 does not by itself fill this field.
   */
  @ApiModelProperty(value = "不合规内容: 1-销方失信，2-敏感词，3-购方信息不一致，4-发票状态异常，5-退回，6-数据源不一致")
  @TableField(value = "compliance_content")
  private String complianceContent;

  @ApiModelProperty(value = "预警时间")
  @TableField(value = "warn_time")
  private LocalDateTime warnTime;

  @ApiModelProperty(value = "挂起状态(0-默认，1-挂起)")
  @TableField(value = "hang_status")
  private Integer hangStatus;

  @ApiModelProperty(value = "挂起原因")
  @TableField(value = "hang_remark")
  private String hangRemark;

  @ApiModelProperty(value = "税改标识(0-默认，1-国税2.0)")
  @TableField(value = "tax_reform_flag")
  private Integer taxReformFlag;

  @ApiModelProperty(value = "勾选时间")
  @TableField(value = "check_time")
  private LocalDateTime checkTime;

  /**
   * The effective tax amount is its own column and is not derived from the tax amount or from the
   * transfer-out amount in this class.
   */
  @ApiModelProperty(value = "有效税额")
  @TableField(value = "effective_tax_amount")
  private BigDecimal effectiveTaxAmount;

  @ApiModelProperty(value = "抵扣用途(1-抵扣 2-不抵扣)")
  @TableField(value = "auth_use")
  private Integer authUse;

  @ApiModelProperty(value = "认证备注")
  @TableField(value = "auth_remark")
  private String authRemark;

  @ApiModelProperty(value = "进转出状态,0-未转出,1-部分转出,2-已转出")
  @TableField(value = "turn_out_status")
  private Integer turnOutStatus;

  /**
   * The transfer-out type is a single Integer, so one row records one of the ten listed reasons at
   * a time.
   */
  @ApiModelProperty(value = "进转出类型,1-免税项目用,2-集体福利、个人消费,3-非正常损失,4-简易计税方法征税项目用," +
      "5-免抵退税办法不得抵扣的进项税额,6-纳税检查调减进项税额,7-红字专用发票信息表注明的进项税额," +
      "8-上期留抵税额抵减欠税,9-上期留抵税额退税," +
      "10-其他应作进项税额转出的情形")
  @TableField(value = "turn_out_type")
  private Integer turnOutType;

  /**
   * The transfer-out amount is not bounded by the tax amount here; any such limit has to be
   * enforced by the code that writes it.
   */
  @ApiModelProperty(value = "进转出金额")
  @TableField(value = "turn_out_amount")
  private BigDecimal turnOutAmount;

  @ApiModelProperty(value = "进转出所属期")
  @TableField(value = "turn_out_period")
  private String turnOutPeriod;

  @ApiModelProperty(value = "客户数据编号")
  @TableField(value = "customer_no")
  private String customerNo;

  @ApiModelProperty(value = "业务标签判断")
  @TableField(value = "business_tag")
  private String businessTag;

  @ApiModelProperty(value = "审核状态  0-未审核(默认) 1-审核通过 2-审核不通过")
  @TableField(value = "audit_status")
  private Integer auditStatus;

  @ApiModelProperty(value = "签收状态 0-空 1-未签收 2-已签收")
  @TableField(value = "sign_for_status")
  private Integer signForStatus;

  @ApiModelProperty(value = "签收日期")
  @TableField(value = "sign_for_period")
  private String signForPeriod;

  @ApiModelProperty(value = "发送状态: 1-数据下发成功，2-数据下发失败")
  @TableField(value = "send_status")
  private Integer sendStatus;

  @ApiModelProperty(value = "发送备注")
  @TableField(value = "send_remark")
  private String sendRemark;

  @ApiModelProperty(value = "购方地址")
  @TableField(value = "purchaser_address")
  private String purchaserAddress;

  @ApiModelProperty(value = "购方电话")
  @TableField(value = "purchaser_tel")
  private String purchaserTel;

  /**
   * The combined address and phone is stored next to the separate address and phone fields;
   * updating either form leaves the other unchanged.
   */
  @ApiModelProperty(value = "购方地址电话")
  @TableField(value = "purchaser_addr_tel")
  private String purchaserAddrTel;

  @ApiModelProperty(value = "购方银行名称")
  @TableField(value = "purchaser_bank_name")
  private String purchaserBankName;

  @ApiModelProperty(value = "购方银行账号")
  @TableField(value = "purchaser_bank_account")
  private String purchaserBankAccount;

  /**
   * The combined bank name and account likewise sits beside its two parts with no link between
   * them, and the same holds for the seller fields below.
   */
  @ApiModelProperty(value = "购方银行名称账号")
  @TableField(value = "purchaser_bank_name_account")
  private String purchaserBankNameAccount;

  @ApiModelProperty(value = "销方地址")
  @TableField(value = "seller_address")
  private String sellerAddress;

  @ApiModelProperty(value = "销方电话")
  @TableField(value = "seller_tel")
  private String sellerTel;

  @ApiModelProperty(value = "销方地址电话")
  @TableField(value = "seller_addr_tel")
  private String sellerAddrTel;

  @ApiModelProperty(value = "销方银行名称")
  @TableField(value = "seller_bank_name")
  private String sellerBankName;

  @ApiModelProperty(value = "销方银行账号")
  @TableField(value = "seller_bank_account")
  private String sellerBankAccount;

  @ApiModelProperty(value = "销方银行名称账号")
  @TableField(value = "seller_bank_name_account")
  private String sellerBankNameAccount;

  @ApiModelProperty(value = "发票备注")
  @TableField(value = "remark")
  private String remark;

  /**
   * No fill strategy is set on the creation time or the update time below, so MyBatis-Plus does
   * not fill them automatically through this mapping; they come from the caller or from the
   * database.
   */
  @ApiModelProperty(value = "数据创建时间")
  @TableField(value = "create_time")
  private LocalDateTime createTime;

  @ApiModelProperty(value = "创建用户名")
  @TableField(value = "create_user_name")
  private String createUserName;

  @ApiModelProperty(value = "更新时间")
  @TableField(value = "update_time")
  private LocalDateTime updateTime;

  @ApiModelProperty(value = "更新用户名")
  @TableField(value = "update_user_name")
  private String updateUserName;

  /**
   * The three extension fields are free Strings with no meaning fixed in this class.
   */
  @ApiModelProperty(value = "拓展字段1")
  @TableField(value = "biz_tag1")
  private String bizTag1;

  @ApiModelProperty(value = "拓展字段2")
  @TableField(value = "biz_tag2")
  private String bizTag2;

  @ApiModelProperty(value = "拓展字段3")
  @TableField(value = "biz_tag3")
  private String bizTag3;

  @ApiModelProperty(value = "记账备注")
  @TableField(value = "charge_up_remark")
  private String chargeUpRemark;

  @ApiModelProperty(value = "退票操作时间")
  @TableField(value = "retreat_time")
  private String retreatTime;

  @ApiModelProperty(value = "退票操作人姓名")
  @TableField(value = "retreat_user_name")
  private String retreatUserName;

  /**
   * The bookkeeping time is a String, unlike the LocalDateTime times used for matching, payment
   * and reporting.
   */
  @ApiModelProperty(value = "记账时间")
  @TableField(value = "charge_up_time")
  private String chargeUpTime;

  @ApiModelProperty(value = "记账操作人姓名")
  @TableField(value = "charge_up_user_name")
  private String chargeUpUserName;

  @ApiModelProperty(value = "记账操作人姓名")
  @TableField(value = "sale_confirm_time")
  private String saleConfirmTime;

  @ApiModelProperty(value = "查验备注")
  @TableField(value = "veri_remark")
  private String veriRemark;

  @ApiModelProperty(value = "发票匹配备注")
  @TableField(value = "match_remark")
  private String matchRemark;

  @ApiModelProperty(value = "业务单号（业务系统）")
  @TableField(value = "business_no")
  private String businessNo;

  @ApiModelProperty(value = "更新业务状态描述")
  @TableField(value = "business_result")
  private String businessResult;

  /**
   * The id of the recognised invoice record is a Long and is not checked here against any other
   * table.
   */
  @ApiModelProperty(value = "识别发票主表ID")
  @TableField(value = "recog_invoice_id")
  private Long recogInvoiceId;

  /**
   * The extra data column has no Swagger description and this class neither parses nor validates
   * its contents.
   */
  @TableField(value = "extra_data")
  private String extraData;
}
