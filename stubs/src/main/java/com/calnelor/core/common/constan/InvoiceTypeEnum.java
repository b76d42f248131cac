// Stand-in for the maker's invoice type codes.
package com.calnelor.core.common.constan;

public enum InvoiceTypeEnum {
    TYPE_CE("ce");

    private final String code;

    InvoiceTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
