/*
 * Lists four processing statuses coded 1 to 4; only the numeric code has a public getter.
 */
package com.calnelor.delivery.cloud.tax.api.constants;

public enum HandleStatusEnum {

    PEDDING(1, "待处理"),
    HANDLING(2, "处理中"),
    SUCCESS(3, "处理成功"),
    FAILURE(4, "处理失败");

    private int code;
    private String desc;

    HandleStatusEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }
}
