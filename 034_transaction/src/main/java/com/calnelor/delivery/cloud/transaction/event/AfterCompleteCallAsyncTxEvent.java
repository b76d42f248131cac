/*
 * Forwards source and arguments to the shared base; its raw List parameter, warning suppressed,
 * takes any list just as the generic List<?> constructors do.
 */
package com.calnelor.delivery.cloud.transaction.event;

import com.calnelor.delivery.cloud.transaction.SpringTxCallEventAbstract;

import java.util.List;

/**
 * 支持事务回调逻辑(异步 + 新事务)
 *
 */
public class AfterCompleteCallAsyncTxEvent extends SpringTxCallEventAbstract {
    @SuppressWarnings("rawtypes")
    public AfterCompleteCallAsyncTxEvent(Object sourceClass, List args) {
        super(sourceClass, args);
    }
}
