/*
 * Receives the eight event types published by SpringTxCallEventPublisher and runs each one's
 * callback through event.call(); the Spring annotations alone decide when, where and in which
 * transaction it runs. AFTER_COMMIT listeners fire only if the publishing transaction commits, and
 * AFTER_COMPLETION listeners fire after either commit or rollback. The Async variants run on the
 * executor bean named xTxAsyncExecutor, and the rest run on the publishing thread.
 */
package com.calnelor.delivery.cloud.transaction;

import com.calnelor.delivery.cloud.transaction.event.AfterCommitCallAsyncEvent;
import com.calnelor.delivery.cloud.transaction.event.AfterCommitCallAsyncTxEvent;
import com.calnelor.delivery.cloud.transaction.event.AfterCommitCallEvent;
import com.calnelor.delivery.cloud.transaction.event.AfterCommitCallNewTxEvent;
import com.calnelor.delivery.cloud.transaction.event.AfterCompleteCallAsyncEvent;
import com.calnelor.delivery.cloud.transaction.event.AfterCompleteCallAsyncTxEvent;
import com.calnelor.delivery.cloud.transaction.event.AfterCompleteCallEvent;
import com.calnelor.delivery.cloud.transaction.event.AfterCompleteCallNewTxEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.event.TransactionPhase;
import org.springframework.transaction.event.TransactionalEventListener;

@Component
public class SpringTxCallEventListener {

    private static final Logger log = LoggerFactory.getLogger(SpringTxCallEventListener.class);

    /**
     * The publisher's thread neither waits for this callback nor sees its exceptions.
     */
    @Async("xTxAsyncExecutor")
    @TransactionalEventListener(phase = TransactionPhase.AFTER_COMMIT)
    public void onAfterCommitCallAsyncEvent(AfterCommitCallAsyncEvent event) {
        event.call();
    }

    /**
     * Transactions are bound to threads, so this one opens on the executor thread, and the
     * callback's work commits or rolls back as one unit.
     */
    @Transactional
    @Async("xTxAsyncExecutor")
    @TransactionalEventListener(phase = TransactionPhase.AFTER_COMMIT)
    public void onAfterCommitCallAsyncTxEvent(AfterCommitCallAsyncTxEvent event) {
        event.call();
    }

    @TransactionalEventListener(phase = TransactionPhase.AFTER_COMMIT)
    public void onAfterCommitCallEvent(AfterCommitCallEvent event) {
        event.call();
    }

    /**
     * REQUIRES_NEW gives the callback a fresh transaction, because the original one has already
     * finished by this phase.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @TransactionalEventListener(phase = TransactionPhase.AFTER_COMMIT)
    public void onAfterCommitCallNewTxEvent(AfterCommitCallNewTxEvent event) {
        event.call();
    }

    @Async("xTxAsyncExecutor")
    @TransactionalEventListener(phase = TransactionPhase.AFTER_COMPLETION)
    public void onAfterCompleteCallAsyncEvent(AfterCompleteCallAsyncEvent event) {
        event.call();
    }



    @Transactional
    @Async("xTxAsyncExecutor")
    @TransactionalEventListener(phase = TransactionPhase.AFTER_COMPLETION)
    public void onAfterCompleteCallAsyncTxEvent(AfterCompleteCallAsyncTxEvent event) {
        event.call();
    }

    /**
     * Runs on the publishing thread after a rollback as well as after a commit, with no
     * transaction of its own.
     */
    @TransactionalEventListener(phase = TransactionPhase.AFTER_COMPLETION)
    public void onAfterCompleteCallEvent(AfterCompleteCallEvent event) {
        event.call();
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @TransactionalEventListener(phase = TransactionPhase.AFTER_COMPLETION)
    public void onAfterCompleteCallNewTxEvent(AfterCompleteCallNewTxEvent event) {
        event.call();
    }
}
