/*
 * One-argument function whose apply may throw any Throwable, checked included.
 */
package com.calnelor.delivery.cloud.common.lambda;

@FunctionalInterface
public interface CheckedFunction<T, R> {
    R apply(T t) throws Throwable;
}
