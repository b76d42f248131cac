/*
 * Maps each red-flush process code from 1 to 5 to a stored display label, with the same layout and
 * lookup as the abandonment status enum. Callers translate a stored integer status through the
 * static getName or read both fields from a constant.
 */
package com.calnelor.delivery.cloud.tax.sale.common.constan;

public enum InvoiceRedFlushProcessStatusEnum {

    INVOICE_REDFLUSH_1(1,"正常"),
    INVOICE_REDFLUSH_2(2,"待红冲"),
    INVOICE_REDFLUSH_3(3,"已上传"),
    INVOICE_REDFLUSH_4(4,"红冲成功"),
    INVOICE_REDFLUSH_5(5,"红冲失败"),
    ;
    private int code;

    private String name;

    /**
     * Linear search over values(); returns the label field of the first matching constant and null
     * for an unknown code such as 0 or 9. Callers must handle that null.
     */
    public static String getName(int code) {
        for (InvoiceRedFlushProcessStatusEnum item : InvoiceRedFlushProcessStatusEnum.values()) {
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
        // Uses name() for the identifier, such as INVOICE_REDFLUSH_2, and getName() for the label.
        return "InvoiceRedFlushProcessStatusEnum." + this.name() + "(code=" + this.getCode() + ", name=" + this.getName() + ")";
    }

    InvoiceRedFlushProcessStatusEnum(final int code, final java.lang.String name) {
        this.code = code;
        this.name = name;
    }
}
