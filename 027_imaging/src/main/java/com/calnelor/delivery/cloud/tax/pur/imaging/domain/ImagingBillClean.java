/*
 * Holds one bill code, set through the constructor or the setter; the no-argument constructor
 * leaves it null.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.domain;

public class ImagingBillClean {

  private String billCode;

  public ImagingBillClean() {
  }

  public ImagingBillClean(String billCode) {
    this.billCode = billCode;
  }

  public void setBillCode(final String billCode) {
    this.billCode = billCode;
  }

  public String getBillCode() {
    return billCode;
  }
}
