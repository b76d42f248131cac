/*
 * Wraps each method annotated with LogMarker. At debug level it logs the start, the JSON form of
 * the arguments and result, any throwable, and the elapsed time. It then writes one info line
 * through a Marker. The Marker is built by evaluating the annotation's marker SpEL string and is
 * cached per string in a concurrent map, so each distinct expression is parsed once for the bean's
 * life.
 */
package com.calnelor.delivery.cloud.tax.api.logging;

import com.calnelor.delivery.cloud.common.util.AspectUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;

import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.springframework.core.annotation.Order;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.stereotype.Component;

@Aspect
@Component
@Order(LogMarkerAspect.ORDERED_PRECEDENCE)
public class LogMarkerAspect {

    private static final Logger log = LoggerFactory.getLogger(LogMarkerAspect.class);

    /**
     * A large order value gives this aspect low precedence, so it runs inside aspects that have
     * smaller order values.
     */
    public static final int ORDERED_PRECEDENCE = 2147483617;

    private ConcurrentMap<String, Marker> markerMaps = new ConcurrentHashMap<>();

    @Around("@annotation(logMarker)")
    public Object around(ProceedingJoinPoint joinPoint, LogMarker logMarker) throws Throwable {

        Object returnValue = null;
        Instant now = Instant.now();
        // Log lines go to the logger that AspectUtils derives for the join point, or to this
        // class's logger when that Optional is empty.
        Logger logger = AspectUtils.getLogger(joinPoint).orElse(log);
        String format = logMarker.format();
        Object[] args = joinPoint.getArgs();
        try {
            logger.debug("LogMarker starting - {}", format);

            // JSON conversion is guarded by this class's own logger being at debug level, not by
            // the logger chosen above.
            if (log.isDebugEnabled()) {
                logger.debug("LogMarker argument - {}", JsonUtils.toJson(args));
            }

            returnValue = joinPoint.proceed();

            if (log.isDebugEnabled()) {
                logger.debug("LogMarker finished - {}", JsonUtils.toJson(returnValue));
            }

        } catch (Throwable e) {
            // The throwable is logged with the format text and rethrown unchanged, so callers see
            // the original exception.
            logger.debug("LogMarker throwable - {}", format, e);
            throw e;
        } finally {
            long millis = Duration.between(now, Instant.now()).toMillis();
            logger.debug("LogMarker completed elapsed {} ms", millis);

            // This runs in finally, so the info line is also written when proceed throws, with
            // returnValue still null.
            handleLogMarker(logger, logMarker, args, returnValue);
        }

        return returnValue;
    }

    private void handleLogMarker(Logger logger, LogMarker logMarker, Object[] args, Object returnValue){
        String markerSpEL = logMarker.marker();
        Marker marker = markerMaps.computeIfAbsent(markerSpEL, this::executeExpr);

        // Arguments are copied in order and the return value goes last, so format placeholders
        // address them by position. With two arguments, dest is {arg0, arg1, result}, and the
        // third {} receives the result; with no arguments, dest holds only the result.
        Object[] dest = new Object[args.length + 1];
        for(int i = 0; i < dest.length; i++){
            if(i < args.length){
                dest[i] = args[i];
            } else {
                dest[i] = returnValue;
            }
        }

        logger.info(marker, logMarker.format(), dest);
    }

    private Marker executeExpr(String markerSpEL){
        // The expression must evaluate to a Marker, or SpEL's getValue throws; because results are
        // cached, the parser runs once per new string.
        return new SpelExpressionParser().parseExpression(markerSpEL).getValue(Marker.class);
    }

}
