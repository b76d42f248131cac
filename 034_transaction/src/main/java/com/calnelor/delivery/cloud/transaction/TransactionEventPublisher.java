/*
 * Packs a callback and its arguments into one of the deferred-call event types and publishes it
 * through Spring's ApplicationEventPublisher for the listener to run when the current transaction
 * completes. The method name picks the event, and with it the timing. callAfterCommitNewTx runs on
 * the same thread in a new transaction, and callAfterCommitAsync runs on another thread.
 * callAfterCommitAsyncTx runs on another thread inside a transaction, and callAfterCompleteAsync
 * runs on another thread after either commit or rollback. Overloads differ only in callback shape
 * and how many arguments go into the list.
 */
package com.calnelor.delivery.cloud.transaction;

import com.google.common.collect.Lists;
import com.calnelor.delivery.cloud.transaction.event.AfterCommitCallAsyncEvent;
import com.calnelor.delivery.cloud.transaction.event.AfterCommitCallAsyncTxEvent;
import com.calnelor.delivery.cloud.transaction.event.AfterCommitCallNewTxEvent;
import com.calnelor.delivery.cloud.transaction.event.AfterCompleteCallAsyncEvent;

import java.util.Collections;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

@Component
public class TransactionEventPublisher {

    /**
     * Spring's transactional event listeners by default ignore events published outside an active
     * transaction, so these methods are meant to be called inside one.
     */
    @Autowired
    private ApplicationEventPublisher applicationEventPublisher;

    /**
     * callAfterCompleteAsync accepts only zero- or one-argument callbacks: Runnable, Supplier or
     * Consumer.
     */
    public <A1> void callAfterCompleteAsync(Consumer<A1> consumer, A1 arg1) {
        // Lists.newArrayList keeps a null argument as an element, so a null arg1 still gives size
        // 1 and the one-argument branch.
        applicationEventPublisher.publishEvent(new AfterCompleteCallAsyncEvent(consumer, Lists.newArrayList(arg1)));
    }

    public void callAfterCompleteAsync(Runnable runnable) {
        // An empty list selects the zero-argument branch, which casts the handler to Runnable here
        // and to Supplier in the value-returning overloads.
        applicationEventPublisher.publishEvent(new AfterCompleteCallAsyncEvent(runnable, Collections.emptyList()));
    }

    public void callAfterCompleteAsync(Supplier supplier) {
        applicationEventPublisher.publishEvent(new AfterCompleteCallAsyncEvent(supplier, Collections.emptyList()));
    }

    /**
     * The generic parameters tie each argument's type to the callback at compile time; the event
     * itself holds them in an untyped list.
     */
    public void callAfterCommitNewTx(Supplier supplier) {
        applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(supplier, Collections.emptyList()));
    }

    public <A1, R> void callAfterCommitNewTx(Function<A1, R> function, A1 arg1) {
        // Only the reference to arg1 is stored, so changes made to that object before the
        // transaction commits are visible to the callback.
        applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(function, Lists.newArrayList(arg1)));
    }

    public <A1, A2, R> void callAfterCommitNewTx(BiFunction<A1, A2, R> biFunction, A1 arg1, A2 arg2) {
        applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(biFunction, Lists.newArrayList(arg1, arg2)));
    }

    public void callAfterCommitNewTx(Runnable runnable) {
        applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(runnable, Collections.emptyList()));
    }

    public <A1> void callAfterCommitNewTx(Consumer<A1> consumer, A1 arg1) {
        applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(consumer, Lists.newArrayList(arg1)));
    }

    public <A1, A2> void callAfterCommitNewTx(BiConsumer<A1, A2> consumer, A1 arg1, A2 arg2) {
        applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(consumer, Lists.newArrayList(arg1, arg2)));
    }

    public void callAfterCommitAsync(Supplier function) {
        applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(function, Collections.emptyList()));
    }

    /**
     * For example, callAfterCommitAsync(f, order) stores [order]. After commit, an executor thread
     * takes the size-1 branch and calls f.apply(order) under the caller's MDC.
     */
    public <A1, R> void callAfterCommitAsync(Function<A1, R> function, A1 arg1) {
        applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(function, Lists.newArrayList(arg1)));
    }

    public <A1, A2, R> void callAfterCommitAsync(BiFunction<A1, A2, R> biFunction, A1 arg1, A2 arg2) {
        applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(biFunction, Lists.newArrayList(arg1, arg2)));
    }

    public void callAfterCommitAsync(Runnable runnable) {
        applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(runnable, Collections.emptyList()));
    }

    public <A1> void callAfterCommitAsync(Consumer<A1> consumer, A1 arg1) {
        applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(consumer, Lists.newArrayList(arg1)));
    }

    public <A1, A2> void callAfterCommitAsync(BiConsumer<A1, A2> consumer, A1 arg1, A2 arg2) {
        applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(consumer, Lists.newArrayList(arg1, arg2)));
    }

    /**
     * Same callback shapes as callAfterCommitAsync. Only the event type differs, and that makes
     * the listener wrap the asynchronous run in a transaction.
     */
    public void callAfterCommitAsyncTx(Supplier supplier) {
        applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(supplier, Collections.emptyList()));
    }

    public <A1, R> void callAfterCommitAsyncTx(Function<A1, R> function, A1 arg1) {
        applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(function, Lists.newArrayList(arg1)));
    }

    public <A1, A2, R> void callAfterCommitAsyncTx(BiFunction<A1, A2, R> biFunction, A1 arg1, A2 arg2) {
        applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(biFunction, Lists.newArrayList(arg1, arg2)));
    }

    public void callAfterCommitAsyncTx(Runnable runnable) {
        applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(runnable, Collections.emptyList()));
    }

    public <A1> void callAfterCommitAsyncTx(Consumer<A1> consumer, A1 arg1) {
        applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(consumer, Lists.newArrayList(arg1)));
    }

    public <A1, A2> void callAfterCommitAsyncTx(BiConsumer<A1, A2> consumer, A1 arg1, A2 arg2) {
        applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(consumer, Lists.newArrayList(arg1, arg2)));
    }


}
