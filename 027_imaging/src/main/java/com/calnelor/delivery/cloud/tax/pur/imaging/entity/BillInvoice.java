/*
 * Abstract type that adds an invoice ID, an image ID and an invoice type code to the fields
 * inherited from BillItem; it cannot be instantiated itself.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.entity;

import io.swagger.annotations.ApiModelProperty;

public abstract class BillInvoice extends BillItem {

  @ApiModelProperty("发票id")
  private Long invoiceId;

  @ApiModelProperty("影像id")
  private Long imageId;

  @ApiModelProperty("发票类型 s-专票,c-普票,ce-电子发票,j-机动车发票,cj-卷票,se-电子专票,a-其他发票,xhqd-销货清单, fj-附件")
  private String invoiceType;

  public void setInvoiceId(final Long invoiceId) {
    this.invoiceId = invoiceId;
  }

  public void setImageId(final Long imageId) {
    this.imageId = imageId;
  }

  public void setInvoiceType(final String invoiceType) {
    this.invoiceType = invoiceType;
  }

  public Long getInvoiceId() {
    return invoiceId;
  }

  public Long getImageId() {
    return imageId;
  }

  public String getInvoiceType() {
    return invoiceType;
  }
}
