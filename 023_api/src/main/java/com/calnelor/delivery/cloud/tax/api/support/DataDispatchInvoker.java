/*
 * Marks a method as a dispatch handler; runtime retention keeps it visible to reflection, and
 * value supplies its identifier.
 */
package com.calnelor.delivery.cloud.tax.api.support;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记分发处理方法
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DataDispatchInvoker {

    String value() default "";
}
