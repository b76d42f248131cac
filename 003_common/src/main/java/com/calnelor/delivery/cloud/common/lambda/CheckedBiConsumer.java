/*
 * Two-argument consumer whose accept may throw any Throwable, checked included.
 */
package com.calnelor.delivery.cloud.common.lambda;

@FunctionalInterface
public interface CheckedBiConsumer<T, U> {
    void accept(T t, U u) throws Throwable;
}
