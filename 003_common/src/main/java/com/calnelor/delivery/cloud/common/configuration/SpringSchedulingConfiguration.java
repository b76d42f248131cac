/*
 * Enables @Scheduled processing on a dedicated thread-pool scheduler that this class creates,
 * hands to Spring's task registrar, and shuts down itself when the context closes.
 */
package com.calnelor.delivery.cloud.common.configuration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;

@Configuration
@EnableScheduling
public class SpringSchedulingConfiguration implements SchedulingConfigurer, DisposableBean {

    private static final Logger log = LoggerFactory.getLogger(SpringSchedulingConfiguration.class);

    /**
     * Volatile because it is written during configuration and read in destroy, which may run on
     * another thread.
     */
    private volatile ThreadPoolTaskScheduler taskScheduler;

    @Override
    public void configureTasks(ScheduledTaskRegistrar taskRegistrar) {
        ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();
        // One thread per available processor, so eight cores give eight scheduler threads.
        scheduler.setPoolSize(Runtime.getRuntime().availableProcessors());
        scheduler.setThreadNamePrefix("xSchedule-");
        scheduler.setBeanName("xScheduleTaskScheduler");
        // With the next line, shutdown waits up to 60 seconds for running tasks before returning.
        scheduler.setAwaitTerminationSeconds(60);
        scheduler.setWaitForTasksToCompleteOnShutdown(true);
        // Cancelled tasks are removed from the work queue at once instead of staying there until
        // their trigger time.
        scheduler.setRemoveOnCancelPolicy(true);
        scheduler.setErrorHandler(t -> log.error("Scheduling unexpected error occurred in scheduled task.", t));
        scheduler.initialize();
        this.taskScheduler = scheduler;
        // The registrar only shuts down a scheduler it created itself, so destroy below has to
        // shut this one down.
        taskRegistrar.setTaskScheduler(scheduler);
    }

    @Override
    public void destroy() {
        ThreadPoolTaskScheduler scheduler = this.taskScheduler;
        // Null when configureTasks never ran, so there is nothing to shut down.
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

}
