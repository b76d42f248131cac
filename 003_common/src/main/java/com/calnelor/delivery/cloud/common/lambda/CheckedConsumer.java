/*
 * One-argument consumer whose accept may throw any Throwable, checked included.
 */
package com.calnelor.delivery.cloud.common.lambda;

@FunctionalInterface
public interface CheckedConsumer<T> {
    void accept(T t) throws Throwable;
}
