/*
 * Forwards a source object and argument list to the shared base class; nothing else is added, so
 * its type is its meaning.
 */
package com.calnelor.delivery.cloud.transaction.event;

import com.calnelor.delivery.cloud.transaction.SpringTxCallEventAbstract;

import java.util.List;

/**
 * 支持事务回调逻辑
 *
 */
public class AfterCommitCallEvent extends SpringTxCallEventAbstract {
    public AfterCommitCallEvent(Object sourceClass, List<?> args) {
        super(sourceClass, args);
    }
}
