/*
 * Builds an XXL-JOB Spring executor by copying each of the eight XxlJobExecutorProperties values
 * into the matching setter; nothing else is customised.
 */
package com.calnelor.delivery.cloud.common.component;

import com.calnelor.delivery.cloud.common.properties.XxlJobExecutorProperties;
import com.xxl.job.core.executor.impl.XxlJobSpringExecutor;

/**
 * XXL-JOB executor set up from the xxl.job.executor properties.
 */
public class MyXxlJobSpringExecutor extends XxlJobSpringExecutor {

    /**
     * Values are read once here, so the properties must be bound before this runs, and later
     * changes to the properties object do not reach the executor.
     */
    public MyXxlJobSpringExecutor(XxlJobExecutorProperties properties) {
        setAdminAddresses(properties.getAdminAddresses());
        setAppname(properties.getAppname());
        setAccessToken(properties.getAccessToken());
        setAddress(properties.getAddress());
        setIp(properties.getIp());
        setPort(properties.getPort());
        setLogPath(properties.getLogPath());
        setLogRetentionDays(properties.getLogRetentionDays());
    }
}
