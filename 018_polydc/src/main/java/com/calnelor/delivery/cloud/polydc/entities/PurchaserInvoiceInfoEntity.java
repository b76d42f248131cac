/*
 * Maps one row of the purchaser_invoice_info table through MyBatis-Plus and doubles as a
 * Swagger-documented JSON model. The row records an invoice's number and code, a business bill
 * number, type, processing status and failure reason, the invoice body as a string, timestamps and
 * a customer number. @Accessors on its own generates no methods here. The hand-written setters
 * return this so calls can be chained. The class defines no equals, hashCode or toString, so two
 * instances compare only by identity.
 */
package com.calnelor.delivery.cloud.polydc.entities;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.experimental.Accessors;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * PurchaserInvoiceInfoEntity对象
 * </p>
 */
@Accessors(chain = true)
@TableName("purchaser_invoice_info")
@ApiModel(value = "PurchaserInvoiceInfoEntity对象", description = "")
public class PurchaserInvoiceInfoEntity implements Serializable {

	/**
	 * A fixed value keeps serialized instances readable after changes to the class, provided the
	 * value is left unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The database's auto-increment column assigns this key, not the application, so it is null on
	 * a new object before insert.
	 */
	@ApiModelProperty(value = "主键")
	@TableId(value = "id", type = IdType.AUTO)
	private Long id;

	/**
	 * Backticks quote each column name so identifiers that clash with SQL keywords, such as
	 * status, still parse as columns in MySQL-style SQL.
	 */
	@ApiModelProperty(value = "发票号码")
	@TableField(value = "`invoice_no`")
	private String invoiceNo;

	@ApiModelProperty(value = "发票代码")
	@TableField(value = "`invoice_code`")
	private String invoiceCode;

	@ApiModelProperty(value = "业务单号")
	@TableField(value = "`sales_bill_no`")
	private String salesBillNo;

	@ApiModelProperty(value = "发票类型")
	@TableField(value = "`invoice_type`")
	private String invoiceType;

	/**
	 * A free-form string, and this class constrains neither its values nor the related reason
	 * text.
	 */
	@ApiModelProperty(value = "结果状态")
	@TableField(value = "`status`")
	private String status;

	@ApiModelProperty(value = "处理失败原因")
	@TableField(value = "`reason`")
	private String reason;

	/**
	 * The whole invoice body goes into one string column, and this class does not fix its format.
	 */
	@ApiModelProperty(value = "发票内容主体")
	@TableField(value = "`invoice_content`")
	private String invoiceContent;

	/**
	 * Jackson writes and reads this field with the pattern shown, which carries no time zone and
	 * no fractional seconds, so those parts are dropped on output.
	 */
	@ApiModelProperty(value = "创建时间")
	@TableField(value = "`create_time`")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime createTime;

	@ApiModelProperty(value = "修改时间")
	@TableField(value = "`update_time`")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime updateTime;

	/**
	 * Maps to the customer_no column even though the model property describes it as the source
	 * system.
	 */
	@ApiModelProperty(value = "系统来源")
	@TableField(value = "`customer_no`")
	private String customerNo;

	/**
	 * Each setter assigns one field and returns the same instance, so a row can be built in one
	 * chained expression.
	 */
	public PurchaserInvoiceInfoEntity setId(Long id) {
		this.id = id;
		return this;
	}

	public PurchaserInvoiceInfoEntity setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
		return this;
	}

	public PurchaserInvoiceInfoEntity setInvoiceCode(String invoiceCode) {
		this.invoiceCode = invoiceCode;
		return this;
	}

	public PurchaserInvoiceInfoEntity setSalesBillNo(String salesBillNo) {
		this.salesBillNo = salesBillNo;
		return this;
	}

	public PurchaserInvoiceInfoEntity setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
		return this;
	}

	public PurchaserInvoiceInfoEntity setStatus(String status) {
		this.status = status;
		return this;
	}

	public PurchaserInvoiceInfoEntity setReason(String reason) {
		this.reason = reason;
		return this;
	}

	public PurchaserInvoiceInfoEntity setInvoiceContent(String invoiceContent) {
		this.invoiceContent = invoiceContent;
		return this;
	}

	/**
	 * Repeating the pattern on the setter applies the same format when Jackson deserializes
	 * through this method rather than the field.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	public PurchaserInvoiceInfoEntity setCreateTime(LocalDateTime createTime) {
		this.createTime = createTime;
		return this;
	}

	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	public PurchaserInvoiceInfoEntity setUpdateTime(LocalDateTime updateTime) {
		this.updateTime = updateTime;
		return this;
	}

	public PurchaserInvoiceInfoEntity setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
		return this;
	}

	public Long getId() {
		return id;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public String getInvoiceCode() {
		return invoiceCode;
	}

	public String getSalesBillNo() {
		return salesBillNo;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public String getStatus() {
		return status;
	}

	public String getReason() {
		return reason;
	}

	public String getInvoiceContent() {
		return invoiceContent;
	}

	public LocalDateTime getCreateTime() {
		return createTime;
	}

	public LocalDateTime getUpdateTime() {
		return updateTime;
	}

	public String getCustomerNo() {
		return customerNo;
	}
}
