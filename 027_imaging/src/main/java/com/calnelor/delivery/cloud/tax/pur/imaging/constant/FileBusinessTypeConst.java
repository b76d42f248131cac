/*
 * Holds the string keys that classify a file by business type, shared as interface constants.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.constant;

/**
 * 文件业务类型.
 *
 */
public interface FileBusinessTypeConst {

    String AUDIT = "audit";
    String COVER = "cover";
    String ATTACH = "attach";
    String COVER_AUDIT = "coverAudit";

}
