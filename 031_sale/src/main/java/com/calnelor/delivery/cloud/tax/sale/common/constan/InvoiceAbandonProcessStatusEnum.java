/*
 * Maps each abandonment (voiding) process code from 1 to 5 to a stored display label. Callers
 * either translate a raw code through the static lookup or read the code and label from a
 * constant.
 */
package com.calnelor.delivery.cloud.tax.sale.common.constan;

public enum InvoiceAbandonProcessStatusEnum {

  INVOICE_ABANDON_1(1,"正常"),
  INVOICE_ABANDON_2(2,"待作废"),
  INVOICE_ABANDON_3(3,"作废中"),
  INVOICE_ABANDON_4(4,"作废成功"),
  INVOICE_ABANDON_5(5,"作废失败"),
  ;

  private int code;

  private String name;

  /**
   * Scans values() in declaration order and returns the label field, not the constant identifier;
   * any code outside 1 to 5, such as 0 or 6, gives null.
   */
  public static String getName(int code) {
    for (InvoiceAbandonProcessStatusEnum item : InvoiceAbandonProcessStatusEnum.values()) {
      if (item.getCode() == code) {
        return item.name;
      }
    }
    return null;
  }

  public int getCode() {
    return this.code;
  }

  public java.lang.String getName() {
    return this.name;
  }

  @java.lang.Override
  public java.lang.String toString() {
    // Combines the identifier from name() with both fields, for example
    // InvoiceAbandonProcessStatusEnum.INVOICE_ABANDON_4(code=4, name=作废成功).
    return "InvoiceAbandonProcessStatusEnum." + this.name() + "(code=" + this.getCode() + ", name=" + this.getName() + ")";
  }

  InvoiceAbandonProcessStatusEnum(final int code, final java.lang.String name) {
    this.code = code;
    this.name = name;
  }
}
