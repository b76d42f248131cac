/*
 * A MyBatis-Plus entity mapped to the invoice_auth_request table, holding one invoice
 * authentication request per row. Its fields are the request values plus a return code and
 * message, and Swagger annotations describe each field for API docs. State is read and written
 * only through plain getters and setters, with no logic between them.
 */
package com.calnelor.delivery.cloud.gen.purchaser.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

@TableName("invoice_auth_request")
@ApiModel(value = "InvoiceAuthRequestEntity对象", description = "认证请求")
public class InvoiceAuthRequestEntity implements Serializable {

  /**
   * Fixed at 1, so Java serialization treats the stored form as compatible only while this value
   * is unchanged.
   */
  private static final long serialVersionUID = 1L;

  /**
   * With IdType.AUTO the database generates the key on insert, so this stays null before saving
   * and MyBatis-Plus writes the generated value back afterwards.
   */
  @ApiModelProperty(value = "主键ID")
  @TableId(value = "id", type = IdType.AUTO)
  private Long id;

  @ApiModelProperty(value = "发票号码")
  private String invoiceNo;

  @ApiModelProperty(value = "发票代码")
  private String invoiceCode;

  @ApiModelProperty(value = "认证所属期")
  private String taxPeriod;

  @ApiModelProperty(value = "配置码: 传EL")
  private String xcode;

  @ApiModelProperty(value = "回调编号")
  private String customerNo;

  @ApiModelProperty(value = "租户代码")
  private String tenantCode;

  @ApiModelProperty(value = "系统来源:金蝶：CQP-EAS，英克：CQP-YK")
  private String systemOrig;

  /**
   * Kept as a String; per the description the expected values are "1" or "2", but nothing in this
   * class enforces that.
   */
  @ApiModelProperty(value = "抵扣用途	 (1-抵扣 2-不抵扣)")
  private String authUse;

  /**
   * Together with message, this holds the platform's reply rather than request input, so it may be
   * null until a response is recorded.
   */
  @ApiModelProperty(value = "平台返回码")
  private String code;

  @ApiModelProperty(value = "平台返回消息")
  private String message;

  /**
   * Neither timestamp has a fill annotation, so the caller must set createTime and updateTime
   * itself.
   */
  @ApiModelProperty(value = "创建时间")
  private LocalDateTime createTime;

  @ApiModelProperty(value = "修改时间")
  private LocalDateTime updateTime;

  /**
   * Setters do no validation: any value, including null, is stored as given.
   */
  public void setId(Long id) {
    this.id = id;
  }

  public void setInvoiceNo(String invoiceNo) {
    this.invoiceNo = invoiceNo;
  }

  public void setInvoiceCode(String invoiceCode) {
    this.invoiceCode = invoiceCode;
  }

  public void setTaxPeriod(String taxPeriod) {
    this.taxPeriod = taxPeriod;
  }

  public void setXcode(String xcode) {
    this.xcode = xcode;
  }

  public void setCustomerNo(String customerNo) {
    this.customerNo = customerNo;
  }

  public void setTenantCode(String tenantCode) {
    this.tenantCode = tenantCode;
  }

  public void setSystemOrig(String systemOrig) {
    this.systemOrig = systemOrig;
  }

  public void setAuthUse(String authUse) {
    this.authUse = authUse;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setCreateTime(LocalDateTime createTime) {
    this.createTime = createTime;
  }

  public void setUpdateTime(LocalDateTime updateTime) {
    this.updateTime = updateTime;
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

  public String getTaxPeriod() {
    return taxPeriod;
  }

  public String getXcode() {
    return xcode;
  }

  public String getCustomerNo() {
    return customerNo;
  }

  public String getTenantCode() {
    return tenantCode;
  }

  public String getSystemOrig() {
    return systemOrig;
  }

  public String getAuthUse() {
    return authUse;
  }

  public String getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public LocalDateTime getCreateTime() {
    return createTime;
  }

  public LocalDateTime getUpdateTime() {
    return updateTime;
  }
}
