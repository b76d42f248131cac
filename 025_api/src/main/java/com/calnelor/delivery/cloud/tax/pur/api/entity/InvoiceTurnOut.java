/*
 * Describes one input-tax turn-out record for an invoice or a business document: its kind, amount
 * and period, whether it was cancelled, and how its handling went. It is a plain mutable bean
 * whose setters return the object itself, so values can be set in one chain. MyBatis-Plus maps the
 * id as generated by the database, and the Swagger annotations only describe fields for API docs.
 * Text form, equality and hashing all cover every one of the fifteen fields, including id and both
 * timestamps.
 */
package com.calnelor.delivery.cloud.tax.pur.api.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * <p>
 * 进项转出
 * </p>
 *
 */
@ApiModel(value="InvoiceTurnOut对象", description="进转出")
public class InvoiceTurnOut implements Serializable {

    /**
     * Fixed at 1 so serialized forms stay compatible while this value is unchanged; without it
     * Java derives a value from the class shape.
     */
    private static final long serialVersionUID = 1L;

                  /**
                   * With IdType.AUTO the database assigns the id on insert, so a new record
                   * normally has a null id until it is saved.
                   */
                  @TableId(value = "id", type = IdType.AUTO)
                private Long id;

      @ApiModelProperty(value = "发票号码(发票维度必填)")
      private String invoiceNo;

      @ApiModelProperty(value = "发票代码(发票维度必填)")
      private String invoiceCode;

      @ApiModelProperty(value = "业务号(例如：记账凭证号,报账单号,付款单号)")
      private String businessNo;

      /**
       * Boxed Integer, so it may be null; nothing in this class limits it to the listed codes.
       */
      @ApiModelProperty(value = "进转出状态,0-未转出,1-部分转出,2-已转出")
      private Integer turnOutStatus;

      @ApiModelProperty(value = "进转出类型,1-免税项目用,2-集体福利、个人消费,3-非正常损失,4-简易计税方法征税项目用,5-免抵退税办法不得抵扣的进项税额,6-纳税检查调减进项税额,7-红字专用发票信息表注明的进项税额,8-上期留抵税额抵减欠税,9-上期留抵税额退税,10-其他应作进项税额转出的情形")
      private Integer turnOutType;

      /**
       * The scale of this BigDecimal counts in equals and hashCode below, so amounts should be set
       * at a consistent scale.
       */
      @ApiModelProperty(value = "进转出金额")
      private BigDecimal turnOutAmount;

      /**
       * Free-form text; no period format is checked here.
       */
      @ApiModelProperty(value = "进转出所属期")
      private String turnOutPeriod;

      /**
       * Primitive boolean, so it defaults to false and can never be null, unlike the other
       * flag-like fields.
       */
      @ApiModelProperty(value = "取消转出")
      private boolean turnOutCancel;

      /**
       * Neither timestamp is filled in by this class; whoever builds or loads the record sets
       * them.
       */
      @ApiModelProperty(value = "创建时间")
      private LocalDateTime createTime;

      @ApiModelProperty(value = "更新时间")
      private LocalDateTime updateTime;

      @ApiModelProperty(value = "系统来源")
      private String systemOrig;

      @ApiModelProperty(value = "处理状态（1:待处理,2:待处理,3:处理成功,4:处理失败）")
      private Integer handleStatus;

      @ApiModelProperty(value = "处理备注")
      private String handleRemark;

      @ApiModelProperty(value = "转出备注")
      private String turnOutRemark;

public Long getId() {
  return id;
}

  public String getInvoiceNo() {
    return invoiceNo;
  }

  public String getInvoiceCode() {
    return invoiceCode;
  }

  public String getBusinessNo() {
    return businessNo;
  }

  public Integer getTurnOutStatus() {
    return turnOutStatus;
  }

  public Integer getTurnOutType() {
    return turnOutType;
  }

  public BigDecimal getTurnOutAmount() {
    return turnOutAmount;
  }

  public String getTurnOutPeriod() {
    return turnOutPeriod;
  }

  /**
   * Boolean getter uses the "is" prefix, which toString, equals and hashCode call in place of a
   * "get" method.
   */
  public boolean isTurnOutCancel() {
    return turnOutCancel;
  }

  public LocalDateTime getCreateTime() {
    return createTime;
  }

  public LocalDateTime getUpdateTime() {
    return updateTime;
  }

  public String getSystemOrig() {
    return systemOrig;
  }

  public Integer getHandleStatus() {
    return handleStatus;
  }

  public String getHandleRemark() {
    return handleRemark;
  }

  public String getTurnOutRemark() {
    return turnOutRemark;
  }

  /**
   * Every setter returns this, e.g. new InvoiceTurnOut().setInvoiceNo(no).setTurnOutAmount(amt)
   * builds a record in one expression.
   */
  public InvoiceTurnOut setId(Long id) {
    this.id = id;
    return this;
  }

  public InvoiceTurnOut setInvoiceNo(String invoiceNo) {
    this.invoiceNo = invoiceNo;
    return this;
  }

  public InvoiceTurnOut setInvoiceCode(String invoiceCode) {
    this.invoiceCode = invoiceCode;
    return this;
  }

  public InvoiceTurnOut setBusinessNo(String businessNo) {
    this.businessNo = businessNo;
    return this;
  }

  public InvoiceTurnOut setTurnOutStatus(Integer turnOutStatus) {
    this.turnOutStatus = turnOutStatus;
    return this;
  }

  public InvoiceTurnOut setTurnOutType(Integer turnOutType) {
    this.turnOutType = turnOutType;
    return this;
  }

  public InvoiceTurnOut setTurnOutAmount(BigDecimal turnOutAmount) {
    this.turnOutAmount = turnOutAmount;
    return this;
  }

  public InvoiceTurnOut setTurnOutPeriod(String turnOutPeriod) {
    this.turnOutPeriod = turnOutPeriod;
    return this;
  }

  public InvoiceTurnOut setTurnOutCancel(boolean turnOutCancel) {
    this.turnOutCancel = turnOutCancel;
    return this;
  }

  public InvoiceTurnOut setCreateTime(LocalDateTime createTime) {
    this.createTime = createTime;
    return this;
  }

  public InvoiceTurnOut setUpdateTime(LocalDateTime updateTime) {
    this.updateTime = updateTime;
    return this;
  }

  public InvoiceTurnOut setSystemOrig(String systemOrig) {
    this.systemOrig = systemOrig;
    return this;
  }

  public InvoiceTurnOut setHandleStatus(Integer handleStatus) {
    this.handleStatus = handleStatus;
    return this;
  }

  public InvoiceTurnOut setHandleRemark(String handleRemark) {
    this.handleRemark = handleRemark;
    return this;
  }

  public InvoiceTurnOut setTurnOutRemark(String turnOutRemark) {
    this.turnOutRemark = turnOutRemark;
    return this;
  }

  /**
   * Prints every field through its getter in declaration order; a null field shows as the text
   * "null".
   */
  public String toString() {
    return "InvoiceTurnOut(id=" + this.getId() + ", invoiceNo=" + this.getInvoiceNo() + ", invoiceCode=" + this.getInvoiceCode() + ", businessNo=" + this.getBusinessNo() + ", turnOutStatus=" + this.getTurnOutStatus() + ", turnOutType=" + this.getTurnOutType() + ", turnOutAmount=" + this.getTurnOutAmount() + ", turnOutPeriod=" + this.getTurnOutPeriod() + ", turnOutCancel=" + this.isTurnOutCancel() + ", createTime=" + this.getCreateTime() + ", updateTime=" + this.getUpdateTime() + ", systemOrig=" + this.getSystemOrig() + ", handleStatus=" + this.getHandleStatus() + ", handleRemark=" + this.getHandleRemark() + ", turnOutRemark=" + this.getTurnOutRemark() + ")";
  }

  /**
   * Field-by-field equality over all fifteen fields, where two nulls count as equal; because id
   * and timestamps are included, two rows for the same invoice with different ids are not equal.
   */
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof InvoiceTurnOut)) return false;
    final InvoiceTurnOut other = (InvoiceTurnOut) o;
    // Asking the other object whether it accepts this one keeps equality symmetric when a subclass
    // overrides canEqual to refuse base instances.
    if (!other.canEqual((Object) this)) return false;
    final Object this$id = this.getId();
    final Object other$id = other.getId();
    if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
    final Object this$invoiceNo = this.getInvoiceNo();
    final Object other$invoiceNo = other.getInvoiceNo();
    if (this$invoiceNo == null ? other$invoiceNo != null : !this$invoiceNo.equals(other$invoiceNo)) return false;
    final Object this$invoiceCode = this.getInvoiceCode();
    final Object other$invoiceCode = other.getInvoiceCode();
    if (this$invoiceCode == null ? other$invoiceCode != null : !this$invoiceCode.equals(other$invoiceCode))
      return false;
    final Object this$businessNo = this.getBusinessNo();
    final Object other$businessNo = other.getBusinessNo();
    if (this$businessNo == null ? other$businessNo != null : !this$businessNo.equals(other$businessNo)) return false;
    final Object this$turnOutStatus = this.getTurnOutStatus();
    final Object other$turnOutStatus = other.getTurnOutStatus();
    if (this$turnOutStatus == null ? other$turnOutStatus != null : !this$turnOutStatus.equals(other$turnOutStatus))
      return false;
    final Object this$turnOutType = this.getTurnOutType();
    final Object other$turnOutType = other.getTurnOutType();
    if (this$turnOutType == null ? other$turnOutType != null : !this$turnOutType.equals(other$turnOutType))
      return false;
    final Object this$turnOutAmount = this.getTurnOutAmount();
    final Object other$turnOutAmount = other.getTurnOutAmount();
    // BigDecimal.equals compares scale too: amounts 1.0 and 1.00 make two otherwise identical
    // records unequal.
    if (this$turnOutAmount == null ? other$turnOutAmount != null : !this$turnOutAmount.equals(other$turnOutAmount))
      return false;
    final Object this$turnOutPeriod = this.getTurnOutPeriod();
    final Object other$turnOutPeriod = other.getTurnOutPeriod();
    if (this$turnOutPeriod == null ? other$turnOutPeriod != null : !this$turnOutPeriod.equals(other$turnOutPeriod))
      return false;
    // Compared directly with != because the field is primitive and cannot be null.
    if (this.isTurnOutCancel() != other.isTurnOutCancel()) return false;
    final Object this$createTime = this.getCreateTime();
    final Object other$createTime = other.getCreateTime();
    if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime)) return false;
    final Object this$updateTime = this.getUpdateTime();
    final Object other$updateTime = other.getUpdateTime();
    if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime)) return false;
    final Object this$systemOrig = this.getSystemOrig();
    final Object other$systemOrig = other.getSystemOrig();
    if (this$systemOrig == null ? other$systemOrig != null : !this$systemOrig.equals(other$systemOrig)) return false;
    final Object this$handleStatus = this.getHandleStatus();
    final Object other$handleStatus = other.getHandleStatus();
    if (this$handleStatus == null ? other$handleStatus != null : !this$handleStatus.equals(other$handleStatus))
      return false;
    final Object this$handleRemark = this.getHandleRemark();
    final Object other$handleRemark = other.getHandleRemark();
    if (this$handleRemark == null ? other$handleRemark != null : !this$handleRemark.equals(other$handleRemark))
      return false;
    final Object this$turnOutRemark = this.getTurnOutRemark();
    final Object other$turnOutRemark = other.getTurnOutRemark();
    if (this$turnOutRemark == null ? other$turnOutRemark != null : !this$turnOutRemark.equals(other$turnOutRemark))
      return false;
    return true;
  }

  /**
   * A subclass that adds state can override this to return false for plain InvoiceTurnOut objects,
   * so equals stays symmetric.
   */
  protected boolean canEqual(final Object other) {
    return other instanceof InvoiceTurnOut;
  }

  /**
   * Combines the same fields as equals, so equal objects get equal hashes; changing any field
   * after the object is put into a hash-based set or map changes its hash and breaks lookups.
   */
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $id = this.getId();
    // A null field adds 43: with a null id, result becomes 1 * 59 + 43 = 102, and a null invoiceNo
    // next gives 102 * 59 + 43 = 6061.
    result = result * PRIME + ($id == null ? 43 : $id.hashCode());
    final Object $invoiceNo = this.getInvoiceNo();
    result = result * PRIME + ($invoiceNo == null ? 43 : $invoiceNo.hashCode());
    final Object $invoiceCode = this.getInvoiceCode();
    result = result * PRIME + ($invoiceCode == null ? 43 : $invoiceCode.hashCode());
    final Object $businessNo = this.getBusinessNo();
    result = result * PRIME + ($businessNo == null ? 43 : $businessNo.hashCode());
    final Object $turnOutStatus = this.getTurnOutStatus();
    result = result * PRIME + ($turnOutStatus == null ? 43 : $turnOutStatus.hashCode());
    final Object $turnOutType = this.getTurnOutType();
    result = result * PRIME + ($turnOutType == null ? 43 : $turnOutType.hashCode());
    final Object $turnOutAmount = this.getTurnOutAmount();
    result = result * PRIME + ($turnOutAmount == null ? 43 : $turnOutAmount.hashCode());
    final Object $turnOutPeriod = this.getTurnOutPeriod();
    result = result * PRIME + ($turnOutPeriod == null ? 43 : $turnOutPeriod.hashCode());
    // True and false add the distinct constants 79 and 97 instead of an object hash.
    result = result * PRIME + (this.isTurnOutCancel() ? 79 : 97);
    final Object $createTime = this.getCreateTime();
    result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
    final Object $updateTime = this.getUpdateTime();
    result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
    final Object $systemOrig = this.getSystemOrig();
    result = result * PRIME + ($systemOrig == null ? 43 : $systemOrig.hashCode());
    final Object $handleStatus = this.getHandleStatus();
    result = result * PRIME + ($handleStatus == null ? 43 : $handleStatus.hashCode());
    final Object $handleRemark = this.getHandleRemark();
    result = result * PRIME + ($handleRemark == null ? 43 : $handleRemark.hashCode());
    final Object $turnOutRemark = this.getTurnOutRemark();
    result = result * PRIME + ($turnOutRemark == null ? 43 : $turnOutRemark.hashCode());
    // Int arithmetic wraps silently on overflow, which is harmless for a hash value.
    return result;
  }
}
