/*
 * Holds the single key that ties the bill dispatch call, its invoker and its operation log
 * together.
 */
package com.calnelor.delivery.cloud.cqp.imaging.constants;

public interface CqpImageConsts {
    String DISPATCH_DOCUVIX = "DISPATCH_DOCUVIX";
}
