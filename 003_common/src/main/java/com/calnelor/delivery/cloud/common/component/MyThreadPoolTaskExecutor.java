/*
 * A Spring thread pool preset with a 60-second keep-alive, graceful shutdown, a task decorator and
 * caller-runs rejection, sized either explicitly or from the processor count.
 */
package com.calnelor.delivery.cloud.common.component;

import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

public class MyThreadPoolTaskExecutor extends ThreadPoolTaskExecutor {
  private static final Logger log = LoggerFactory.getLogger(MyThreadPoolTaskExecutor.class);
  public MyThreadPoolTaskExecutor(String threadNamePrefix, int corePoolSize, int maxPoolSize, int queueCapacity) {
    log.debug("MyThreadPoolTaskExecutor[{}]->{}/{}/{}", threadNamePrefix, corePoolSize, maxPoolSize, queueCapacity);
    super.setCorePoolSize(corePoolSize);
    super.setMaxPoolSize(maxPoolSize);
    super.setQueueCapacity(queueCapacity);
    super.setKeepAliveSeconds(60);
    super.setWaitForTasksToCompleteOnShutdown(true);
    super.setAwaitTerminationSeconds(300);
    super.setThreadNamePrefix(threadNamePrefix);
    super.setTaskDecorator(new MdcTaskDecorator());
    // When the queue is full and all max threads are busy, the submitting thread runs the task
    // itself instead of having it rejected.
    super.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
  }

  protected MyThreadPoolTaskExecutor(String threadNamePrefix, int availableProcessors) {
    // With 4 processors this gives core 5, max 13 and queue capacity 400.
    this(threadNamePrefix, availableProcessors + 1, 3 * availableProcessors + 1, availableProcessors * 100);
    log.debug("MyThreadPoolTaskExecutor[{}]->{}(availableProcessors)", threadNamePrefix, availableProcessors);
  }

  public MyThreadPoolTaskExecutor(String threadNamePrefix) {
    // At least 3 is used, so a 2-processor host gets core 4, max 10 and queue 300.
    this(threadNamePrefix, Math.max(Runtime.getRuntime().availableProcessors(), 3));
  }
}
