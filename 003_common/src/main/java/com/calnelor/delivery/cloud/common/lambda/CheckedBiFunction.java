/*
 * Two-argument function whose apply may throw any Throwable, checked included.
 */
package com.calnelor.delivery.cloud.common.lambda;

@FunctionalInterface
public interface CheckedBiFunction<T, U, R> {
    R apply(T t, U u) throws Throwable;
}
