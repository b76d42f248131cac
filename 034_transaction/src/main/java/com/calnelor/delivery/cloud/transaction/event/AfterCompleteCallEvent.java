/*
 * Hands source and arguments to the shared base class; the raw List parameter, warning suppressed,
 * accepts the same lists as the List<?> siblings.
 */
package com.calnelor.delivery.cloud.transaction.event;

import com.calnelor.delivery.cloud.transaction.SpringTxCallEventAbstract;

import java.util.List;

/**
 * 支持事务回调逻辑
 *
 */
public class AfterCompleteCallEvent extends SpringTxCallEventAbstract {
    @SuppressWarnings("rawtypes")
    public AfterCompleteCallEvent(Object sourceClass, List args) {
        super(sourceClass, args);
    }
}
