/*
 * getCode returns the number stored in the column; each constant's name is that number after an
 * underscore.
 */
package com.calnelor.delivery.cloud.polydc.enums;

/**
 * 邮件发送状态 of purchaser_verify_broadcast.to_mail_status.
 */
public enum ToMailStatusEnum {
    //未发送
    _0(0),
    //已发送
    _1(1);

    private final int code;

    ToMailStatusEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
