/*
 * Value supplier whose get may throw any Throwable, checked ones included.
 */
package com.calnelor.delivery.cloud.common.lambda;

@FunctionalInterface
public interface CheckedSupplier<R> {
    R get() throws Throwable;
}
