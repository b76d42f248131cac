package com.calnelor.delivery.cloud.common.lambda;

import com.calnelor.delivery.cloud.common.util.ExceptionUtils;

import java.util.function.Function;

/**
 * Adapts checked lambdas to the java.util.function types. A thrown Throwable is rethrown
 * unchecked.
 */
public class CheckedTry {

    public static <T, R> Function<T, R> apply(CheckedFunction<T, R> function) {
        return t -> {
            try {
                return function.apply(t);
            } catch (Throwable e) {
                return ExceptionUtils.rethrow(e);
            }
        };
    }
}
