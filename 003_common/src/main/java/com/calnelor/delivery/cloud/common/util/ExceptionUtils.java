package com.calnelor.delivery.cloud.common.util;

import java.util.StringJoiner;

/**
 * commons-lang3's ExceptionUtils, with the root cause being the throwable itself when it has no
 * cause.
 */
public class ExceptionUtils extends org.apache.commons.lang3.exception.ExceptionUtils {

    public static Throwable getRootCause(Throwable throwable) {
        Throwable rootCause = org.apache.commons.lang3.exception.ExceptionUtils.getRootCause(throwable);
        return rootCause == null ? throwable : rootCause;
    }

    public static String toStringRootCauseStackTrace(Throwable throwable) {
        StringJoiner joiner = new StringJoiner("\n");
        for (String frame : getRootCauseStackTrace(throwable)) {
            joiner.add(frame);
        }
        return joiner.toString();
    }
}
