/*
 * Registers the XXL-JOB executor bean, and picks the admin addresses by whether Spring Cloud
 * discovery is on the classpath. With discovery, the addresses come from instances registered
 * under the name xxljob, and the configured value is the fallback. Without discovery, the executor
 * is created only when the adminAddresses property is non-blank.
 */
package com.calnelor.delivery.cloud.common.configuration;

import com.calnelor.delivery.cloud.common.component.MyXxlJobSpringExecutor;
import com.calnelor.delivery.cloud.common.properties.XxlJobExecutorProperties;
import com.xxl.job.core.executor.impl.XxlJobSpringExecutor;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingClass;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(XxlJobSpringExecutor.class)
public class XxlJobExecutorAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(XxlJobExecutorAutoConfiguration.class);

    @Configuration
    @ConditionalOnClass({DiscoveryClient.class, XxlJobSpringExecutor.class})
    public static class AdminAddressesCloudConfiguration {
        @Bean
        public XxlJobSpringExecutor xxlJobSpringExecutor(DiscoveryClient discoveryClient,
                                                         XxlJobExecutorProperties xxlJobExecutorProperties) {
            List<String> urls = discoveryClient.getInstances("xxljob")
                    .stream()
                    .map(serviceInstance -> "http://" + serviceInstance.getHost() + ":" + serviceInstance.getPort())
                    .collect(Collectors.toList());

            // The configured addresses stay when discovery knows no instance.
            if (!urls.isEmpty()) {
                // This writes into the shared properties bean, so any other reader of
                // XxlJobExecutorProperties sees the discovered addresses too.
                xxlJobExecutorProperties.setAdminAddresses(String.join(",", urls));
            }
            return new MyXxlJobSpringExecutor(xxlJobExecutorProperties);
        }
    }

    @Configuration
    @ConditionalOnClass(XxlJobSpringExecutor.class)
    @ConditionalOnMissingClass("org.springframework.cloud.client.discovery.DiscoveryClient")
    public static class AdminAddressesConfiguration {
        @Bean
        @ConditionalOnExpression("T(com.calnelor.delivery.cloud.common.util.StringUtils).isNotBlank('${xxl.job.executor.adminAddresses:}')")
        public XxlJobSpringExecutor xxlJobSpringExecutor(XxlJobExecutorProperties xxlJobExecutorProperties) {
            return new MyXxlJobSpringExecutor(xxlJobExecutorProperties);
        }
    }

}
