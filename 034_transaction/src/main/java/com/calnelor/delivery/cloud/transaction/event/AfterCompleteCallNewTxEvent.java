/*
 * Passes source and arguments straight to the shared base; the raw List parameter, warning
 * suppressed, takes any list, as the List<?> siblings do.
 */
package com.calnelor.delivery.cloud.transaction.event;

import com.calnelor.delivery.cloud.transaction.SpringTxCallEventAbstract;

import java.util.List;

/**
 * 支持事务回调逻辑(新事务)
 *
 */
public class AfterCompleteCallNewTxEvent extends SpringTxCallEventAbstract {
    @SuppressWarnings("rawtypes")
    public AfterCompleteCallNewTxEvent(Object sourceClass, List args) {
        super(sourceClass, args);
    }
}
