/*
 * Turns on annotation-driven transaction management and registers one thread pool bean under the
 * shared bean name. Spring binds the pool's settings from properties under the given prefix before
 * running initialize, so the pool starts with the configured values.
 */
package com.calnelor.delivery.cloud.transaction.config;

import com.calnelor.delivery.cloud.common.component.MyThreadPoolTaskExecutor;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.transaction.annotation.EnableTransactionManagement;

import static com.calnelor.delivery.cloud.transaction.consts.SpringTxCallEventConst.ASYNC_EXECUTOR_BEAN_NAME;
import static com.calnelor.delivery.cloud.transaction.consts.SpringTxCallEventConst.ASYNC_EXECUTOR_THREAD_PREFIX;

/**
 * 事务扩展配置
 *
 */
@Configuration
@EnableTransactionManagement
public class SpringTxCallConfiguration {

    /**
     * 事务异步回调线程池
     */
    @Bean(name = ASYNC_EXECUTOR_BEAN_NAME, initMethod = "initialize")
    @ConfigurationProperties(prefix = "delivery.cloud.commons.tx.async.executor")
    public ThreadPoolTaskExecutor xTxAsyncExecutor() {
        // The declared return type is ThreadPoolTaskExecutor, so other beans can inject this pool
        // by that type or by name.
        return new MyThreadPoolTaskExecutor(ASYNC_EXECUTOR_THREAD_PREFIX);
    }

}
