/*
 * Adapts the generic method-annotation post-processor to RetryableDispatcher by passing it the
 * annotation type and using the annotation's value as each method's identifier. The retryer calls
 * its invokeMethod and invokeForJson with an event name, so a method left with the empty default
 * value gets an empty identifier.
 */
package com.calnelor.delivery.cloud.auxiliary.retryable;

import com.calnelor.delivery.cloud.common.component.MyMethodAnnotationBeanPostProcessor;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * desc : RetryableDispatcherBeanPostProcessor
 * <p>
 * 重试机制api
 * 使用了@RetryableDispatcher后，需要重试时写入重试队列并累加重试次数，由定时任务进行重试。
 */
@Component
public class RetryableDispatcherBeanPostProcessor extends MyMethodAnnotationBeanPostProcessor<RetryableDispatcher> {
    private static final Logger log = LoggerFactory.getLogger(RetryableDispatcherBeanPostProcessor.class);

    public RetryableDispatcherBeanPostProcessor() {
        super(RetryableDispatcher.class);
    }

    @Override
    protected String getIdentifier(String beanName, Method method, RetryableDispatcher annotation) {
        return annotation.value();
    }
}
