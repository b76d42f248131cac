/*
 * Enables Spring's @Async support with a thread pool configured from properties, and logs
 * exceptions that escape async methods. The static block runs when the class loads, before any
 * bean method, so the replaced common pool is in place from then on.
 */
package com.calnelor.delivery.cloud.common.configuration;

import com.calnelor.delivery.cloud.common.component.ForkJoinPoolWrapper;
import com.calnelor.delivery.cloud.common.component.MyThreadPoolTaskExecutor;
import com.calnelor.delivery.cloud.common.util.ReflectUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.interceptor.AsyncUncaughtExceptionHandler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.scheduling.annotation.AsyncConfigurer;
import org.springframework.scheduling.annotation.EnableAsync;

@EnableAsync
@Configuration
public class SpringAsyncConfiguration implements AsyncConfigurer {

    private static final Logger log = LoggerFactory.getLogger(SpringAsyncConfiguration.class);

    /**
     * Needed by getAsyncExecutor to bind executor settings; it is injected before Spring asks for
     * the executor.
     */
    @Autowired
    private Environment environment;

    static {
        // Replace the JDK's common ForkJoinPool with the wrapped pool
        ReflectUtils.setFinalStatic(ForkJoinPool.class, "common", new ForkJoinPoolWrapper());
    }

    @ConfigurationProperties(prefix = "delivery.cloud.commons.async.executor")
    @Override
    public Executor getAsyncExecutor() {
        MyThreadPoolTaskExecutor executor = new MyThreadPoolTaskExecutor("xAsync-");
        // Binding onto the existing instance changes only the settings present under the prefix
        // and keeps the constructor's defaults for the rest.
        Binder.get(environment).bind("delivery.cloud.commons.async.executor", Bindable.ofInstance(executor));
        // Must come after binding so that pool sizes and other bound settings take effect when the
        // pool is created.
        executor.initialize();
        return executor;
    }

    @Override
    public AsyncUncaughtExceptionHandler getAsyncUncaughtExceptionHandler() {
        // Spring calls this only for void async methods; exceptions from methods returning a
        // Future reach the caller through the Future instead.
        return (throwable, method, args) -> log.warn("AsyncUncaughtExceptionHandler  - {}", method.getName(), throwable);
    }
}
