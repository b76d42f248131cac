// Stand-in for the maker's sales-bill process status codes (as in seller_sales_bill_main.process_status).
package com.calnelor.core.common.constan;

public enum SalesbillHandleEnum {
    HANDLE_01("-1", "导入失败"),
    HANDLE_0("0", "已上传,未反馈"),
    HANDLE_1("1", "导入成功"),
    HANDLE_2("2", "已开票"),
    HANDLE_4("4", "已作废"),
    HANDLE_5("5", "开具失败");

    private final String code;

    private final String name;

    SalesbillHandleEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    /** Null for an unknown code. */
    public static String getName(String code) {
        for (SalesbillHandleEnum e : values()) {
            if (e.code.equals(code)) {
                return e.name;
            }
        }
        return null;
    }
}
