/*
 * Spring AOP aspect that intercepts every method carrying the AopOp annotation and hands the call,
 * with the bound annotation instance, to the shared AopOpJoinPoint around logic. That logic is
 * built with the AopOpStackHandler supplied by constructor injection.
 */
package com.calnelor.delivery.cloud.auxiliary.operation;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Aspect
@Component
@Order(AopOpAspect.ORDERED_PRECEDENCE)//接近最低优先级
public class AopOpAspect extends AopOpJoinPoint {

    private static final Logger log = LoggerFactory.getLogger(AopOpAspect.class);

    /**
     * Ten steps above the lowest precedence, so most other ordered aspects wrap this one and it
     * runs close to the target method.
     */
    public static final int ORDERED_PRECEDENCE = Ordered.LOWEST_PRECEDENCE - 10;

    public AopOpAspect(AopOpStackHandler aopOpStack) {
        super(aopOpStack);
    }

    /**
     * The pointcut binds the method's own AopOp annotation to the aopOp parameter by name, so its
     * attributes reach around() without reflection.
     */
    @Around("@annotation(aopOp)")
    public Object aroundAnnotation(ProceedingJoinPoint joinPoint, AopOp aopOp) throws Throwable {
        return super.around(joinPoint, aopOp);
    }

}
