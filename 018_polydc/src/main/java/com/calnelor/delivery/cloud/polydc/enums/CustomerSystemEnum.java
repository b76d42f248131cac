package com.calnelor.delivery.cloud.polydc.enums;

/**
 * Customer systems a seller result is pushed to, matched case-insensitively against systemOrig.
 */
public enum CustomerSystemEnum {
    MYDC("MYDC"),
    BLUETOPO("BLUETOPO"),
    MYSPACEX("MYSPACEX");

    private final String code;

    CustomerSystemEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
