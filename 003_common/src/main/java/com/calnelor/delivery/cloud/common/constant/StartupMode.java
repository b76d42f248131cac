/*
 * Names the two startup modes, each holding a fixed description string.
 */
package com.calnelor.delivery.cloud.common.constant;

public enum StartupMode {

    MICROSERVICE("微服务"),
    MONOLITHIC("单体");

    private String desc;

    StartupMode(String desc) {
        this.desc = desc;
    }
}
