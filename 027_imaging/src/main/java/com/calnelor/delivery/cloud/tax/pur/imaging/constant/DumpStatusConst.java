/*
 * Enumerates the processing states of a dump job, each pairing a fixed integer code from 0 to 6
 * with a Chinese description read through the two getters.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.constant;

public enum DumpStatusConst {

    PENDING(0, "待处理"),
    PROCESSING(1, "处理中"),
    DOWNLOADING(2, "下载中"),
    DOWNLOADED(3, "已下载"),
    ABNORMAL(4, "不正常"),
    UPDATING(5, "更新中"),
    FINISHED(6, "已完成");

    int code;

    String desc;

    DumpStatusConst(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
