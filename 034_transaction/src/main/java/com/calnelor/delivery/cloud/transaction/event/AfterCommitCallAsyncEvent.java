/*
 * Passes a source object and argument list straight to the shared base class; only its class sets
 * it apart from sibling events.
 */
package com.calnelor.delivery.cloud.transaction.event;

import com.calnelor.delivery.cloud.transaction.SpringTxCallEventAbstract;

import java.util.List;

/**
 * 支持事务回调逻辑(异步)
 *
 */
public class AfterCommitCallAsyncEvent extends SpringTxCallEventAbstract {
    public AfterCommitCallAsyncEvent(Object sourceClass, List<?> args) {
        super(sourceClass, args);
    }
}
