package com.calnelor.delivery.cloud.tax.pur.imaging.constant;

/**
 * 电子影像文件操作类型.
 *
 */
public interface FileOperateTypeConst {

    /**
     * 封面.
     */
    String COVER = "cover";

    /**
     * 勾选认证.
     */
    String HOOK = "hook";
}
