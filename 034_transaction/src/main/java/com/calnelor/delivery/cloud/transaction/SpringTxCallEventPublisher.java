/*
 * Turns a callback and up to two arguments into one of eight events and publishes it, so that
 * SpringTxCallEventListener runs it after the current transaction commits (callAfterCommit*) or
 * after it completes either way (callAfterComplete*). The suffix picks how the callback runs:
 * Async on the xTxAsyncExecutor pool, AsyncTx on that pool inside a transaction, NewTx on the same
 * thread in a new transaction, and no suffix (callAfterCommit, callAfterCompleteCallEvent) on the
 * same thread with no new transaction. Every method only publishes; values returned by Supplier,
 * Function and BiFunction callbacks are dropped. The callback sees the logging MDC present when
 * the method is called.
 */
package com.calnelor.delivery.cloud.transaction;

import com.google.common.collect.Lists;
import com.calnelor.delivery.cloud.transaction.event.AfterCommitCallAsyncEvent;
import com.calnelor.delivery.cloud.transaction.event.AfterCommitCallAsyncTxEvent;
import com.calnelor.delivery.cloud.transaction.event.AfterCommitCallEvent;
import com.calnelor.delivery.cloud.transaction.event.AfterCommitCallNewTxEvent;
import com.calnelor.delivery.cloud.transaction.event.AfterCompleteCallAsyncEvent;
import com.calnelor.delivery.cloud.transaction.event.AfterCompleteCallAsyncTxEvent;
import com.calnelor.delivery.cloud.transaction.event.AfterCompleteCallEvent;
import com.calnelor.delivery.cloud.transaction.event.AfterCompleteCallNewTxEvent;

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
public class SpringTxCallEventPublisher {

    /**
     * publishEvent hands the event to Spring's listeners; for transactional listeners that only
     * registers it on the current transaction, so nothing runs yet. If no transaction is active,
     * those listeners ignore the event and the callback never runs.
     */
    @Autowired
    private ApplicationEventPublisher publisher;

    /**
     * Zero-argument form: an empty list routes the event to Supplier.get(). The parameter is a raw
     * Supplier, so any result type is accepted.
     */
    public void callAfterCommitAsync(Supplier function) {
        publisher.publishEvent(new AfterCommitCallAsyncEvent(function, Collections.emptyList()));
    }

    /**
     * A one-element list routes to Function.apply; Guava's list keeps a null argument, so a null
     * arg1 still counts as one element.
     */
    public <A1, R> void callAfterCommitAsync(Function<A1, R> function, A1 arg1) {
        publisher.publishEvent(new AfterCommitCallAsyncEvent(function, Lists.newArrayList(arg1)));
    }

    /**
     * Two elements route to BiFunction.apply, with arg1 first and arg2 second.
     */
    public <A1, A2, R> void callAfterCommitAsync(BiFunction<A1, A2, R> biFunction, A1 arg1, A2 arg2) {
        publisher.publishEvent(new AfterCommitCallAsyncEvent(biFunction, Lists.newArrayList(arg1, arg2)));
    }

    /**
     * Runnable and Supplier get the same empty list; the handler's own type, checked when the
     * event is built, picks run() over get().
     */
    public void callAfterCommitAsync(Runnable runnable) {
        publisher.publishEvent(new AfterCommitCallAsyncEvent(runnable, Collections.emptyList()));
    }

    public <A1> void callAfterCommitAsync(Consumer<A1> consumer, A1 arg1) {
        publisher.publishEvent(new AfterCommitCallAsyncEvent(consumer, Lists.newArrayList(arg1)));
    }

    /**
     * For example, a BiConsumer with the arguments "x" and 7 is stored as ["x", 7] and called as
     * accept("x", 7) on a pool thread after the commit.
     */
    public <A1, A2> void callAfterCommitAsync(BiConsumer<A1, A2> consumer, A1 arg1, A2 arg2){
        publisher.publishEvent(new AfterCommitCallAsyncEvent(consumer, Lists.newArrayList(arg1, arg2)));
    }

    /**
     * AsyncTx variants handle arguments the same way, but the listener also opens a transaction
     * around the callback on the executor thread.
     */
    public void callAfterCommitAsyncTx(Supplier function) {
        publisher.publishEvent(new AfterCommitCallAsyncTxEvent(function, Collections.emptyList()));
    }

    public <A1, R> void callAfterCommitAsyncTx(Function<A1, R> function, A1 arg1) {
        publisher.publishEvent(new AfterCommitCallAsyncTxEvent(function, Lists.newArrayList(arg1)));
    }

    public <A1, A2, R> void callAfterCommitAsyncTx(BiFunction<A1, A2, R> biFunction, A1 arg1, A2 arg2) {
        publisher.publishEvent(new AfterCommitCallAsyncTxEvent(biFunction, Lists.newArrayList(arg1, arg2)));
    }

    /**
     * Exceptions thrown by the callback never reach this caller, which has already returned.
     */
    public void callAfterCommitAsyncTx(Runnable runnable) {
        publisher.publishEvent(new AfterCommitCallAsyncTxEvent(runnable, Collections.emptyList()));
    }

    public <A1> void callAfterCommitAsyncTx(Consumer<A1> consumer, A1 arg1) {
        publisher.publishEvent(new AfterCommitCallAsyncTxEvent(consumer, Lists.newArrayList(arg1)));
    }

    public <A1, A2> void callAfterCommitAsyncTx(BiConsumer<A1, A2> consumer, A1 arg1, A2 arg2){
        publisher.publishEvent(new AfterCommitCallAsyncTxEvent(consumer, Lists.newArrayList(arg1, arg2)));
    }

    /**
     * Plain after-commit variants: the callback runs synchronously on the committing thread, and
     * no transaction is opened for it.
     */
    public void callAfterCommit(Supplier function) {
        publisher.publishEvent(new AfterCommitCallEvent(function, Collections.emptyList()));
    }

    public <A1, R> void callAfterCommit(Function<A1, R> function, A1 arg1) {
        publisher.publishEvent(new AfterCommitCallEvent(function, Lists.newArrayList(arg1)));
    }

    public <A1, A2, R> void callAfterCommit(BiFunction<A1, A2, R> biFunction, A1 arg1, A2 arg2) {
        publisher.publishEvent(new AfterCommitCallEvent(biFunction, Lists.newArrayList(arg1, arg2)));
    }

    public void callAfterCommit(Runnable runnable) {
        publisher.publishEvent(new AfterCommitCallEvent(runnable, Collections.emptyList()));
    }

    public <A1> void callAfterCommit(Consumer<A1> consumer, A1 arg1) {
        publisher.publishEvent(new AfterCommitCallEvent(consumer, Lists.newArrayList(arg1)));
    }

    public <A1, A2> void callAfterCommit(BiConsumer<A1, A2> consumer, A1 arg1, A2 arg2){
        publisher.publishEvent(new AfterCommitCallEvent(consumer, Lists.newArrayList(arg1, arg2)));
    }

    /**
     * NewTx variants: the callback runs on the committing thread inside a new transaction, which
     * commits or rolls back separately from the one that triggered it.
     */
    public void callAfterCommitNewTx(Supplier function) {
        publisher.publishEvent(new AfterCommitCallNewTxEvent(function, Collections.emptyList()));
    }

    public <A1, R> void callAfterCommitNewTx(Function<A1, R> function, A1 arg1) {
        publisher.publishEvent(new AfterCommitCallNewTxEvent(function, Lists.newArrayList(arg1)));
    }

    public <A1, A2, R> void callAfterCommitNewTx(BiFunction<A1, A2, R> biFunction, A1 arg1, A2 arg2) {
        publisher.publishEvent(new AfterCommitCallNewTxEvent(biFunction, Lists.newArrayList(arg1, arg2)));
    }

    /**
     * Work done by the Runnable commits on its own; a failure in it cannot undo the transaction
     * that has already committed.
     */
    public void callAfterCommitNewTx(Runnable runnable) {
        publisher.publishEvent(new AfterCommitCallNewTxEvent(runnable, Collections.emptyList()));
    }

    public <A1> void callAfterCommitNewTx(Consumer<A1> consumer, A1 arg1) {
        publisher.publishEvent(new AfterCommitCallNewTxEvent(consumer, Lists.newArrayList(arg1)));
    }

    public <A1, A2> void callAfterCommitNewTx(BiConsumer<A1, A2> consumer, A1 arg1, A2 arg2){
        publisher.publishEvent(new AfterCommitCallNewTxEvent(consumer, Lists.newArrayList(arg1, arg2)));
    }

    /**
     * AfterComplete variants fire once the transaction ends, whether it committed or rolled back,
     * so the callback cannot assume its data was saved.
     */
    public void callAfterCompleteAsync(Supplier function) {
        publisher.publishEvent(new AfterCompleteCallAsyncEvent(function, Collections.emptyList()));
    }

    public <A1, R> void callAfterCompleteAsync(Function<A1, R> function, A1 arg1) {
        publisher.publishEvent(new AfterCompleteCallAsyncEvent(function, Lists.newArrayList(arg1)));
    }

    /**
     * The list holds the argument references themselves, so any change made to a mutable argument
     * before the callback runs is visible to it.
     */
    public <A1, A2, R> void callAfterCompleteAsync(BiFunction<A1, A2, R> biFunction, A1 arg1, A2 arg2) {
        publisher.publishEvent(new AfterCompleteCallAsyncEvent(biFunction, Lists.newArrayList(arg1, arg2)));
    }

    public void callAfterCompleteAsync(Runnable runnable) {
        publisher.publishEvent(new AfterCompleteCallAsyncEvent(runnable, Collections.emptyList()));
    }

    public <A1> void callAfterCompleteAsync(Consumer<A1> consumer, A1 arg1) {
        publisher.publishEvent(new AfterCompleteCallAsyncEvent(consumer, Lists.newArrayList(arg1)));
    }

    public <A1, A2> void callAfterCompleteAsync(BiConsumer<A1, A2> consumer, A1 arg1, A2 arg2){
        publisher.publishEvent(new AfterCompleteCallAsyncEvent(consumer, Lists.newArrayList(arg1, arg2)));
    }

    /**
     * AsyncTx after-completion: runs on the pool in its own transaction, even when the publishing
     * transaction rolled back.
     */
    public void callAfterCompleteAsyncTx(Supplier function) {
        publisher.publishEvent(new AfterCompleteCallAsyncTxEvent(function, Collections.emptyList()));
    }

    public <A1, R> void callAfterCompleteAsyncTx(Function<A1, R> function, A1 arg1) {
        publisher.publishEvent(new AfterCompleteCallAsyncTxEvent(function, Lists.newArrayList(arg1)));
    }

    public <A1, A2, R> void callAfterCompleteAsyncTx(BiFunction<A1, A2, R> biFunction, A1 arg1, A2 arg2) {
        publisher.publishEvent(new AfterCompleteCallAsyncTxEvent(biFunction, Lists.newArrayList(arg1, arg2)));
    }

    public void callAfterCompleteAsyncTx(Runnable runnable) {
        publisher.publishEvent(new AfterCompleteCallAsyncTxEvent(runnable, Collections.emptyList()));
    }

    public <A1> void callAfterCompleteAsyncTx(Consumer<A1> consumer, A1 arg1) {
        publisher.publishEvent(new AfterCompleteCallAsyncTxEvent(consumer, Lists.newArrayList(arg1)));
    }

    public <A1, A2> void callAfterCompleteAsyncTx(BiConsumer<A1, A2> consumer, A1 arg1, A2 arg2){
        publisher.publishEvent(new AfterCompleteCallAsyncTxEvent(consumer, Lists.newArrayList(arg1, arg2)));
    }

    /**
     * Synchronous after-completion with no transaction of its own, run on the thread that ended
     * the transaction.
     */
    public void callAfterCompleteCallEvent(Supplier function) {
        publisher.publishEvent(new AfterCompleteCallEvent(function, Collections.emptyList()));
    }

    public <A1, R> void callAfterCompleteCallEvent(Function<A1, R> function, A1 arg1) {
        publisher.publishEvent(new AfterCompleteCallEvent(function, Lists.newArrayList(arg1)));
    }

    public <A1, A2, R> void callAfterCompleteCallEvent(BiFunction<A1, A2, R> biFunction, A1 arg1, A2 arg2) {
        publisher.publishEvent(new AfterCompleteCallEvent(biFunction, Lists.newArrayList(arg1, arg2)));
    }

    /**
     * The Runnable also runs after a rollback.
     */
    public void callAfterCompleteCallEvent(Runnable runnable) {
        publisher.publishEvent(new AfterCompleteCallEvent(runnable, Collections.emptyList()));
    }

    public <A1> void callAfterCompleteCallEvent(Consumer<A1> consumer, A1 arg1) {
        publisher.publishEvent(new AfterCompleteCallEvent(consumer, Lists.newArrayList(arg1)));
    }

    public <A1, A2> void callAfterCompleteCallEvent(BiConsumer<A1, A2> consumer, A1 arg1, A2 arg2){
        publisher.publishEvent(new AfterCompleteCallEvent(consumer, Lists.newArrayList(arg1, arg2)));
    }

    /**
     * NewTx after-completion: a new transaction wraps the callback on the same thread, whichever
     * way the first transaction ended.
     */
    public void callAfterCompleteNewTx(Supplier function) {
        publisher.publishEvent(new AfterCompleteCallNewTxEvent(function, Collections.emptyList()));
    }

    public <A1, R> void callAfterCompleteNewTx(Function<A1, R> function, A1 arg1) {
        publisher.publishEvent(new AfterCompleteCallNewTxEvent(function, Lists.newArrayList(arg1)));
    }

    public <A1, A2, R> void callAfterCompleteNewTx(BiFunction<A1, A2, R> biFunction, A1 arg1, A2 arg2) {
        publisher.publishEvent(new AfterCompleteCallNewTxEvent(biFunction, Lists.newArrayList(arg1, arg2)));
    }

    public void callAfterCompleteNewTx(Runnable runnable) {
        publisher.publishEvent(new AfterCompleteCallNewTxEvent(runnable, Collections.emptyList()));
    }

    public <A1> void callAfterCompleteNewTx(Consumer<A1> consumer, A1 arg1) {
        publisher.publishEvent(new AfterCompleteCallNewTxEvent(consumer, Lists.newArrayList(arg1)));
    }

    /**
     * As in every method here, the generic types tie the arguments to the callback only at compile
     * time; the event stores them in an untyped list.
     */
    public <A1, A2> void callAfterCompleteNewTx(BiConsumer<A1, A2> consumer, A1 arg1, A2 arg2){
        publisher.publishEvent(new AfterCompleteCallNewTxEvent(consumer, Lists.newArrayList(arg1, arg2)));
    }
}
