/*
 * Passes its source object and argument list straight to the shared base; only the class itself
 * differs from the sibling event types.
 */
package com.calnelor.delivery.cloud.transaction.event;

import com.calnelor.delivery.cloud.transaction.SpringTxCallEventAbstract;

import java.util.List;

/**
 * 支持事务回调逻辑(新事务)
 *
 */
public class AfterCommitCallNewTxEvent extends SpringTxCallEventAbstract {
    public AfterCommitCallNewTxEvent(Object sourceClass, List<?> args) {
        super(sourceClass, args);
    }
}
