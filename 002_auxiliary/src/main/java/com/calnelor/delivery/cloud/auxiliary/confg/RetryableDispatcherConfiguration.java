/*
 * Defines the thread-pool bean for asynchronous retryable dispatch work, registered under the
 * bean-name constant from RetryableDispatcherConst and built with its thread-name prefix constant.
 */
package com.calnelor.delivery.cloud.auxiliary.confg;

import com.calnelor.delivery.cloud.common.component.MyThreadPoolTaskExecutor;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

import static com.calnelor.delivery.cloud.auxiliary.consts.RetryableDispatcherConst.ASYNC_EXECUTOR_BEAN_NAME;
import static com.calnelor.delivery.cloud.auxiliary.consts.RetryableDispatcherConst.ASYNC_EXECUTOR_THREAD_PREFIX;

@Configuration
public class RetryableDispatcherConfiguration {

    /**
     * 异步执行线程池
     */
    @Bean(value = ASYNC_EXECUTOR_BEAN_NAME, initMethod = "initialize")
    @ConfigurationProperties("delivery.cloud.auxiliary.retryable.async")
    public ThreadPoolTaskExecutor xRetryableAsyncExecutor() {
        // Spring binds the delivery.cloud.auxiliary.retryable.async properties onto this returned
        // executor before it calls initialize, so pool settings come from configuration.
        return new MyThreadPoolTaskExecutor(ASYNC_EXECUTOR_THREAD_PREFIX);
    }

}
