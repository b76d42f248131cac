/*
 * Binds two map-valued settings under the delivery.cloud.auxiliary.trace prefix through Spring
 * Boot configuration binding, each mapping a string key to a string array. Neither field has a
 * default, so each getter returns null until the matching keys are configured.
 */
package com.calnelor.delivery.cloud.auxiliary.properties;

import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 功能： optKey追踪配置
 */
@Configuration
@ConfigurationProperties("delivery.cloud.auxiliary.trace")
public class OptKeyTraceProperties {

    /**
     * 配置项1 - optKey追踪配置
     * 【key】： delivery.cloud.auxiliary.trace.optKeys
     */
    private Map<String, String[]> optKeys;
    /**
     * 配置项2 - optKey扩展配置
     * 【key】： delivery.cloud.auxiliary.trace.optExtra
     */
    private Map<String, String[]> optExtra;

    public Map<String, String[]> getOptKeys() {
        return optKeys;
    }

    public Map<String, String[]> getOptExtra() {
        return optExtra;
    }

    public void setOptKeys(Map<String, String[]> optKeys) {
        this.optKeys = optKeys;
    }

    public void setOptExtra(Map<String, String[]> optExtra) {
        this.optExtra = optExtra;
    }
}
