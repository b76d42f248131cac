/*
 * Enumerates the two bill kinds, receivable AR and payable AP, each with a short code and a
 * display name.
 */
package com.calnelor.delivery.cloud.tax.api.constants;

public enum BillTypeEnum {

    /**
     * 应收账单
     */
    AR("AR", "应收"),

    /**
     * 应付账单
     */
    AP("AP", "应付"),
    ;

    //编码
    private String code;

    //名称
    private String name;

    /**
     * Scans the constants in order and compares codes case-sensitively: getName("AP") returns 应付,
     * while an unknown or null code returns null rather than throwing.
     */
    public static String getName(String code) {
        for (BillTypeEnum item : BillTypeEnum.values()) {
            if (item.getCode().equals(code)) {
                return item.name;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "BillTypeEnum." + name() + "(code=" + this.getCode() + ", name=" + this.getName() + ")";
    }

    BillTypeEnum(final String code, final String name) {
        this.code = code;
        this.name = name;
    }
}
