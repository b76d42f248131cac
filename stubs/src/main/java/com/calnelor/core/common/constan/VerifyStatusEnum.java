// Stand-in for the maker's verify status codes (as in purchaser_verify_record.verify_status).
package com.calnelor.core.common.constan;

public enum VerifyStatusEnum {
    VERIFY_ING(1, "验真中"),
    VERIFY_SUCC(2, "验真成功"),
    VERIFY_FAIL(3, "验真失败");

    private final int code;

    private final String name;

    VerifyStatusEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    /** Null for an unknown or null code. */
    public static String getName(Integer code) {
        for (VerifyStatusEnum e : values()) {
            if (code != null && e.code == code) {
                return e.name;
            }
        }
        return null;
    }
}
