// Stand-in for the maker's settlement (sales bill) status codes.
package com.calnelor.core.common.constan;

public enum SettlementStatusEnum {
    STATUS_1("1");

    private final String code;

    SettlementStatusEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
