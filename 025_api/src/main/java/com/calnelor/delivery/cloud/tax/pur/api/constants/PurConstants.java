package com.calnelor.delivery.cloud.tax.pur.api.constants;

/**
 * 常量
 *
 */
public class PurConstants {

    /**
     * xforce查验请求
     */
    public static final Integer XFORCE_REQUEST_CODE = 1;

}
