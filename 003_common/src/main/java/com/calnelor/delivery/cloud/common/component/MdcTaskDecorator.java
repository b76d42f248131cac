/*
 * decorate captures the MDC on the calling thread when the task is handed over. The returned
 * runnable swaps that map in on the worker thread and puts the worker's own map back in a finally
 * block.
 */
package com.calnelor.delivery.cloud.common.component;

import java.util.Map;

import org.slf4j.MDC;
import org.springframework.core.task.TaskDecorator;

/**
 * Copies the submitting thread's MDC into the task and restores the worker's own MDC afterwards.
 */
public class MdcTaskDecorator implements TaskDecorator {

    @Override
    public Runnable decorate(Runnable runnable) {
        // Taken now, on the submitting thread; a null copy means that thread had no MDC.
        Map<String, String> contextMap = MDC.getCopyOfContextMap();
        return () -> {
            Map<String, String> previous = MDC.getCopyOfContextMap();
            setContextMap(contextMap);
            try {
                runnable.run();
            } finally {
                setContextMap(previous);
            }
        };
    }

    /**
     * A null map clears the MDC instead of being passed to setContextMap, so a task submitted
     * without an MDC runs with an empty one.
     */
    private static void setContextMap(Map<String, String> contextMap) {
        if (contextMap == null) {
            MDC.clear();
        } else {
            MDC.setContextMap(contextMap);
        }
    }
}
