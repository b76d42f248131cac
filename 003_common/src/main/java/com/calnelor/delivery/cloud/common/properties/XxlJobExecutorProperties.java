/*
 * Binds the xxl.job.executor settings through Lombok getters and setters, for
 * MyXxlJobSpringExecutor to copy into the executor.
 */
package com.calnelor.delivery.cloud.common.properties;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * XXL-JOB 执行器参数
 */
@Getter
@Setter
@Configuration
@ConfigurationProperties(prefix = "xxl.job.executor")
public class XxlJobExecutorProperties {

    private String adminAddresses;

    private String appname;

    private String accessToken;

    private String address;

    private String ip;

    /**
     * Left unset, port and logRetentionDays stay 0 and the string settings stay null.
     */
    private int port;

    private String logPath;

    private int logRetentionDays;
}
