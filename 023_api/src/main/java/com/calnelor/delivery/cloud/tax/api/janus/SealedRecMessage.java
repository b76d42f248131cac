/*
 * Marks a handler class with the request name it serves. Runtime retention lets the dispatcher
 * read the name by reflection, and @Component makes marked classes beans.
 */
package com.calnelor.delivery.cloud.tax.api.janus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * 消息事件标识.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface SealedRecMessage {

    String value() default "";

}
