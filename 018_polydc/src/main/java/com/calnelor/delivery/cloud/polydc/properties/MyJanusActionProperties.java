/*
 * Binds settings under calnelor.janus.http.action and adds a businessStatusChange entry to those
 * inherited from JanusActionProperties. Being @Primary, it is the bean chosen wherever a
 * JanusActionProperties is injected.
 */
package com.calnelor.delivery.cloud.polydc.properties;

import com.calnelor.delivery.cloud.tax.api.properties.JanusActionProperties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

/**
 * 接口地址配置
 */
@Primary
@Configuration
@ConfigurationProperties(prefix = "calnelor.janus.http.action")
public class MyJanusActionProperties extends JanusActionProperties {

    //增量-公司/分公司状态变更推送
    public String businessStatusChange;

    /**
     * Bound from calnelor.janus.http.action.business-status-change by relaxed binding; stays
     * null when not configured.
     */
    public String getBusinessStatusChange() {
        return businessStatusChange;
    }

    /**
     * Configuration binding writes the value through this setter; the field is also public, so
     * code can read or replace it directly.
     */
    public void setBusinessStatusChange(String businessStatusChange) {
        this.businessStatusChange = businessStatusChange;
    }
}
