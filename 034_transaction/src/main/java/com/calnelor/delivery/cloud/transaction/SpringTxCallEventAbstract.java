/*
 * Wraps a callback and its argument list so it can run later, possibly on another thread, under
 * the logging MDC of the thread that built it. The constructor snapshots the MDC and sorts the
 * handler into a value-returning kind (Supplier, Function, BiFunction) or a void kind (Runnable,
 * Consumer, BiConsumer). call() installs the snapshot, dispatches on the argument count, and
 * restores the caller's MDC afterwards.
 */
package com.calnelor.delivery.cloud.transaction;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.slf4j.MDC;

public abstract class SpringTxCallEventAbstract {

    private final Object handler;

    /**
     * Its size picks the interface to cast to, so it must match the handler's arity: zero, one or
     * two elements.
     */
    private final List args;

    private final boolean isFunction;

    private final Map<String, String> contextMap;

    public SpringTxCallEventAbstract(Object handler, List args){
        this.handler = handler;
        this.args = args;
        contextMap = MDC.getCopyOfContextMap();
        // The value-returning checks come first, so a handler implementing both kinds is treated
        // as value-returning; any other type is refused at construction.
        if(handler instanceof Supplier || handler instanceof Function || handler instanceof BiFunction){
            isFunction = true;
        }else if(handler instanceof Runnable || handler instanceof Consumer || handler instanceof BiConsumer){
            isFunction = false;
        }else{
            throw new UnsupportedOperationException();
        }
    }

    public void call(){
        // Restoring in finally keeps the running thread from holding on to this event's MDC, even
        // if the handler throws.
        Map<String, String> oldMap = MDC.getCopyOfContextMap();
        setContextMap(contextMap);
        try {
            if (isFunction) {
                // The returned value is discarded.
                callFunction(handler, args);
            } else {
                callConsumer(handler, args);
            }
        }finally {
            setContextMap(oldMap);
        }
    }

    /**
     * A thread without an MDC map gets a cleared MDC.
     */
    private static void setContextMap(Map<String, String> contextMap) {
        if (contextMap == null) {
            MDC.clear();
        } else {
            MDC.setContextMap(contextMap);
        }
    }

    public Object callFunction(Object handler, List args) {
        // A size that does not match the handler's arity fails with ClassCastException; for
        // example, a Supplier given one argument is cast to Function.
        switch (args.size()) {
            case 0:
                Supplier<?> supplier = (Supplier<?>) handler;
                return supplier.get();
            case 1:
                Function<Object, ?> function = (Function<Object, ?>) handler;
                return function.apply(args.get(0));
            case 2:
                BiFunction<Object, Object, ?> biFunction = (BiFunction<Object, Object, ?>) handler;
                return biFunction.apply(args.get(0), args.get(1));
        }
        throw new IllegalArgumentException(handler + ":" + args);
    }

    @SuppressWarnings("unchecked")
    public void callConsumer(Object handler, List args) {
        switch (args.size()) {
            case 0:
                Runnable runnable = (Runnable) handler;
                runnable.run();
                break;
            case 1:
                Consumer<Object> consumer = (Consumer<Object>) handler;
                consumer.accept(args.get(0));
                break;
            case 2:
                BiConsumer<Object, Object> biConsumer = (BiConsumer<Object, Object>) handler;
                biConsumer.accept(args.get(0), args.get(1));
                break;
            default:
                throw new IllegalArgumentException(handler + ":" + args);
        }
    }


}
