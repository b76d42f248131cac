/*
 * Marks a method as a retryable event handler and is kept at runtime so reflection can find it;
 * value, empty by default, becomes the method's identifier.
 */
package com.calnelor.delivery.cloud.auxiliary.retryable;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc : RetryableDispatcher
 *
 * 重试机制api
 * 使用了@RetryableDispatcher后，需要重试时写入重试队列并累加重试次数，由定时任务进行重试。
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RetryableDispatcher {
    String value() default "";
}
