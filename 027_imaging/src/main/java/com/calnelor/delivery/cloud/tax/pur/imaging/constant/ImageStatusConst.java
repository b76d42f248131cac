/*
 * Lists image statuses as Integer codes 0 to 6 with Chinese labels, and codeOf maps an incoming
 * code back to its constant.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.constant;

import java.util.Optional;
import java.util.stream.Stream;

/**
 * 影像状态码.
 *
 */
public enum ImageStatusConst {

    PENDING(0, "待提交"),
    FINISHED(1, "已完成"),
    SUSPEND(2, "暂挂起"),
    LOCKED(3, "已锁定"),
    RETURNED(4, "已退回"),
    CANCELLED(5, "已作废"),
    SUBMITTED(6, "已提交");

    Integer code;

    String desc;

    ImageStatusConst(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Scans every constant for one whose code equals the argument; because Integer.equals(null) is
     * false, a null code, like an unmatched one such as 7, yields an empty Optional.
     */
    public static Optional<ImageStatusConst> codeOf(Integer code) {
        return Stream.of(ImageStatusConst.values())
                .filter(o -> o.getCode().equals(code))
                .findAny();
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
