package com.calnelor.delivery.cloud.common.util;

import java.util.Optional;

import org.aspectj.lang.JoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ClassUtils;

/**
 * Aspect helpers.
 */
public class AspectUtils {

    /**
     * The logger of the advised bean's own class.
     */
    public static Optional<Logger> getLogger(JoinPoint joinPoint) {
        return Optional.ofNullable(joinPoint.getTarget()).map(target -> LoggerFactory.getLogger(ClassUtils.getUserClass(target)));
    }
}
