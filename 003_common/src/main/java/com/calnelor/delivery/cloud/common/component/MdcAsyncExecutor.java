/*
 * Configures and starts a Spring thread pool in its constructor, so it can be used as soon as it
 * is created. The core size is max(CPUs, 2) and the maximum is ten times that, so 4 CPUs give 4
 * and 40. Rejected tasks run on the submitting thread, and shutdown waits up to 15 minutes for
 * queued tasks.
 */
package com.calnelor.delivery.cloud.common.component;

import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * 支持MDC TID传递的异步调用线程池
 */
public class MdcAsyncExecutor extends ThreadPoolTaskExecutor {

    public MdcAsyncExecutor(String threadNamePrefix) {
        int processors = Math.max(Runtime.getRuntime().availableProcessors(), 2);
        super.setCorePoolSize(processors);
        super.setMaxPoolSize(processors * 10);
        super.setWaitForTasksToCompleteOnShutdown(true);
        super.setAwaitTerminationSeconds(60 * 15);
        super.setThreadNamePrefix(threadNamePrefix);
        super.setTaskDecorator(new MdcTaskDecorator());
        super.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        super.initialize();
    }

}
