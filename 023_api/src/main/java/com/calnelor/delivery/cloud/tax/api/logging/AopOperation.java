/*
 * Marks a method whose calls AopOperationAspect records as business operations; operateType is the
 * only member without a default.
 */
package com.calnelor.delivery.cloud.tax.api.logging;

import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 业务操作记录注解
 * <p>
 * keyword、businessKey、operateState、operateRemark、returnValue 为 SpEL 表达式
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface AopOperation {
    // When blank, handleBusinessAttr builds businessTypeCode$operateType instead.
    String invokeIdentifier() default "";

    String keyword() default "";

    // Looked up in the BUSINESS_OPERATION_TYPE dictionary; when blank, the enclosing operation's
    // code is inherited.
    String businessTypeCode() default "";

    String businessKey() default "";

    AopOperationEnum.OperateType operateType();

    String operateState() default "";

    String operateRemark() default "";

    String returnValue() default "";

}
