/*
 * Runs a Runnable, Consumer or BiConsumer in a new transaction right away, on the calling thread
 * or, for the ForAsync forms, on the xTxAsyncExecutor pool. The annotations take effect only when
 * these methods are called through the Spring bean, not from inside this class.
 */
package com.calnelor.delivery.cloud.transaction;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Component
public class SpringTxCallExecutor {

    /**
     * Any current transaction is suspended; the new one commits when the callback returns and
     * rolls back on a runtime exception.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void doTxNew(Runnable runnable){
        runnable.run();
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <T> void doTxNew(Consumer<T> consumer, T arg1){
        consumer.accept(arg1);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <T, U> void doTxNew(BiConsumer<T, U> consumer, T arg1, U arg2){
        consumer.accept(arg1, arg2);
    }

    /**
     * Returns at once; the caller learns neither when the callback completes nor any exception it
     * throws.
     */
    @Async("xTxAsyncExecutor")
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void doTxNewForAsync(Runnable runnable){
        runnable.run();
    }

    @Async("xTxAsyncExecutor")
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <T> void doTxNewForAsync(Consumer<T> consumer, T arg1){
        consumer.accept(arg1);
    }

    @Async("xTxAsyncExecutor")
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public  <T, U> void doTxNewForAsync(BiConsumer<T, U> consumer, T arg1, U arg2){
        consumer.accept(arg1, arg2);
    }

}
