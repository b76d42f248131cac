/*
 * Runs tasks once after a delay on a scheduled thread pool that Spring creates after property
 * injection and shuts down when the bean is destroyed. Each execute overload ends in a single
 * schedule call. The overloads without a TimeUnit treat the delay as seconds, and the Consumer and
 * BiConsumer forms wrap their arguments into a Runnable.
 */
package com.calnelor.delivery.cloud.common.component;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

/**
 * 延迟执行的异步调用线程池
 */
@Component
public class MyDeferAsyncExecutor implements InitializingBean, DisposableBean {
    /**
     * Null until afterPropertiesSet runs, so every execute overload needs Spring initialization to
     * have finished first.
     */
    private ScheduledExecutorService scheduledExecutorService;

    @Override
    public void destroy() throws Exception {
        // shutdown stops new scheduling, but with the JDK's default settings it still lets tasks
        // already waiting on their delay run.
        this.scheduledExecutorService.shutdown();
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        int processors = Runtime.getRuntime().availableProcessors();
        // At least 8 threads: a 4-CPU machine gets 8 and a 16-CPU machine gets 16.
        int corePoolSize = Math.max(processors, 8);
        this.scheduledExecutorService = Executors.newScheduledThreadPool(corePoolSize);
    }

    public void execute(Runnable runnable, long delayTimes) {
        execute(runnable, delayTimes, TimeUnit.SECONDS);
    }

    public void execute(Runnable runnable, long delayTimes, TimeUnit timeUnit) {
        this.scheduledExecutorService.schedule(runnable, delayTimes, timeUnit);
    }

    public <T> void execute(Consumer<T> consumer, T t, long delayTimes) {
        execute(consumer, t, delayTimes, TimeUnit.SECONDS);
    }

    public <T> void execute(Consumer<T> consumer, T t, long delayTimes, TimeUnit timeUnit) {
        // The argument is captured when the task is scheduled, so the consumer receives that
        // reference even if the caller later reassigns its variable.
        this.scheduledExecutorService.schedule(() -> consumer.accept(t), delayTimes, timeUnit);
    }

    public <T, U> void execute(BiConsumer<T, U> consumer, T t, U u, long delayTimes) {
        execute(consumer, t, u, delayTimes, TimeUnit.SECONDS);
    }

    public <T, U> void execute(BiConsumer<T, U> consumer, T t, U u, long delayTimes, TimeUnit timeUnit) {
        this.scheduledExecutorService.schedule(() -> consumer.accept(t, u), delayTimes, timeUnit);
    }

}
