/*
 * Receives the deferred-call events once the publishing transaction finishes and runs each through
 * call(). Each event type maps to its own mix of threading, transaction and phase.
 */
package com.calnelor.delivery.cloud.transaction;

import com.calnelor.delivery.cloud.transaction.event.AfterCommitCallAsyncEvent;
import com.calnelor.delivery.cloud.transaction.event.AfterCommitCallAsyncTxEvent;
import com.calnelor.delivery.cloud.transaction.event.AfterCommitCallNewTxEvent;
import com.calnelor.delivery.cloud.transaction.event.AfterCompleteCallAsyncEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.event.TransactionPhase;
import org.springframework.transaction.event.TransactionalEventListener;

@Component
public class AfterCommitCallEventListener {

    private static final Logger log = LoggerFactory.getLogger(AfterCommitCallEventListener.class);


    @Async
    @TransactionalEventListener
    public void handlerForAsync(AfterCommitCallAsyncEvent event) {
       event.call();
    }

    /**
     * Like handlerForAsync, but the executor thread opens its own transaction around the callback.
     */
    @Async
    @Transactional
    @TransactionalEventListener
    public void handlerForAsyncTx(AfterCommitCallAsyncTxEvent event) {
        event.call();
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @TransactionalEventListener
    public void handlerForNewTx(AfterCommitCallNewTxEvent event) {
        event.call();
    }

    /**
     * AFTER_COMPLETION fires after either commit or rollback, so this callback runs whatever the
     * outcome.
     */
    @Async
    @Transactional
    @TransactionalEventListener(phase = TransactionPhase.AFTER_COMPLETION)
    public void handlerForAsyncOnComplete(AfterCompleteCallAsyncEvent event) {
        event.call();
    }


}
