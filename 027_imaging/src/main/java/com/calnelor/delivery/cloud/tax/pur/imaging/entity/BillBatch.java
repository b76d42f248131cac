/*
 * Base record with a database-generated ID, a batch number and a bill code, which BillImageUrl
 * inherits.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

public class BillBatch implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * 主健id
   */
  @TableId(value = "id", type = IdType.AUTO)
  protected Long id;

  @ApiModelProperty("批次号")
  protected long batchNo;

  @ApiModelProperty("单据号")
  protected String billCode;


  @Override
  public String toString() {
    // Prints only the bill code and batch number; the ID is left out.
    return String.format("单据号[%s]批次号[%s]", billCode, batchNo);
  }

  public void setId(final Long id) {
    this.id = id;
  }

  public void setBatchNo(final long batchNo) {
    this.batchNo = batchNo;
  }

  public void setBillCode(final String billCode) {
    this.billCode = billCode;
  }

  public Long getId() {
    return id;
  }

  public long getBatchNo() {
    return batchNo;
  }

  public String getBillCode() {
    return billCode;
  }
}
