/*
 * Message body for a bill whose invoices could not be unchecked. It holds a code and message from
 * the imaging side, the bill code, and the failed invoices as raw fastjson JSONObject entries, so
 * this class fixes none of the invoice fields.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.domain;

import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 发票影像发票撤销勾选失败消息
 */
@ApiModel(value = "发票撤销勾选失败对象", description="发票撤销勾选失败")
public class InvoiceUncheckFailMsg {

  @ApiModelProperty("影像的code")
  private String code;

  @ApiModelProperty("影像的message")
  private String message;

  @ApiModelProperty("单据号")
  private String billCode;

  /**
   * The setter stores the list reference as given, so later changes the caller makes to that list
   * show through getInvoiceList.
   */
  @ApiModelProperty("单据下撤销勾选失败的发票列表")
  private List<JSONObject> invoiceList;


  public void setCode(final String code) {
    this.code = code;
  }

  public void setMessage(final String message) {
    this.message = message;
  }

  public void setBillCode(final String billCode) {
    this.billCode = billCode;
  }

  public void setInvoiceList(final List<JSONObject> invoiceList) {
    this.invoiceList = invoiceList;
  }

  public String getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public String getBillCode() {
    return billCode;
  }

  public List<JSONObject> getInvoiceList() {
    return invoiceList;
  }
}
