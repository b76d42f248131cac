/*
 * Hands its source object and argument list unchanged to the shared base class; its class alone
 * distinguishes it from the other events.
 */
package com.calnelor.delivery.cloud.transaction.event;

import com.calnelor.delivery.cloud.transaction.SpringTxCallEventAbstract;

import java.util.List;

/**
 * 支持事务回调逻辑(异步 + 新事务)
 *
 */
public class AfterCommitCallAsyncTxEvent extends SpringTxCallEventAbstract {
    public AfterCommitCallAsyncTxEvent(Object sourceClass, List<?> args) {
        super(sourceClass, args);
    }
}
