// Stand-in for the maker's seller invoice status codes (1 normal, 2 voided, 3 red-flushed, 4 red, 5 partly red-flushed).
package com.calnelor.core.common.constan;

public enum InvoiceStatusEnum {
    STATUS_INVOICED(1, "正常"),
    STATUS_OBSOLETE(2, "已作废"),
    STATUS_REDRUSH(3, "已红冲"),
    STATUS_RED(4, "红字"),
    STATUS_PART_REDRUSH(5, "部分红冲");

    private final Integer code;

    private final String name;

    InvoiceStatusEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    /** Null for an unknown code. */
    public static String getName(Integer code) {
        for (InvoiceStatusEnum e : values()) {
            if (e.code.equals(code)) {
                return e.name;
            }
        }
        return null;
    }
}
