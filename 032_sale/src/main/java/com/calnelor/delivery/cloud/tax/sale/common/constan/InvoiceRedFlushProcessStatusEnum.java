/*
 * Lists the red-flush process states, each pairing an integer code with a Chinese label, and adds
 * a static lookup from code to label.
 */
package com.calnelor.delivery.cloud.tax.sale.common.constan;

import lombok.Getter;
import lombok.ToString;

/**
 * 红冲流程状态
 */
@Getter
@ToString
public enum InvoiceRedFlushProcessStatusEnum {
    INVOICE_REDFLUSH_01(-1, "上传失败"),
    INVOICE_REDFLUSH_1(1, "正常"),
    INVOICE_REDFLUSH_2(2, "待红冲"),
    INVOICE_REDFLUSH_3(3, "已上传"),
    INVOICE_REDFLUSH_4(4, "红冲成功"),
    INVOICE_REDFLUSH_5(5, "红冲失败"),
    ;

    /**
     * Codes are distinct across the constants, so the lookup below can stop at its first match.
     */
    private int code;
    private String name;

    InvoiceRedFlushProcessStatusEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Scans every constant in declaration order and compares codes. An unknown code such as 0 or 6
     * returns null rather than throwing, so callers must check for null.
     */
    public static String getName(int code) {
        for (InvoiceRedFlushProcessStatusEnum item : InvoiceRedFlushProcessStatusEnum
                .values()) {
            if (item.getCode() == code) {
                return item.name;
            }
        }
        return null;
    }
}
