/*
 * Passes source and arguments to the shared base class; the raw List parameter, with its warning
 * suppressed, accepts any list like the List<?> siblings.
 */
package com.calnelor.delivery.cloud.transaction.event;

import com.calnelor.delivery.cloud.transaction.SpringTxCallEventAbstract;

import java.util.List;

/**
 * 支持事务回调逻辑(异步)
 *
 */
public class AfterCompleteCallAsyncEvent extends SpringTxCallEventAbstract {
    @SuppressWarnings("rawtypes")
    public AfterCompleteCallAsyncEvent(Object sourceClass, List args) {
        super(sourceClass, args);
    }
}
