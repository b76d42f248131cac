/*
 * Wraps a deferred callback (a Supplier, Function, BiFunction, Runnable, Consumer or BiConsumer)
 * with its argument list and the logging MDC of the thread that built it. The callback can then
 * run later on another thread or phase under that same diagnostic context. The constructor decides
 * once whether the handler returns a value. call() installs the saved MDC, dispatches on that
 * flag, then puts back the running thread's own MDC.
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

abstract public class AfterCommitCallEvent {

    final private Object handler;

    final private List args;

    final private boolean isFunction;

    /**
     * Snapshot taken at construction; null when the creating thread had no MDC entries.
     */
    final private Map<String, String> contextMap ;


    public AfterCommitCallEvent(Object handler, List args) {
        this.handler = handler;
        this.args = args;
        this.contextMap = MDC.getCopyOfContextMap();
        // Value-returning interfaces are checked first, so a handler implementing both, say,
        // Supplier and Runnable is run as a Supplier. Any other handler type fails here, when the
        // event is built, rather than later when the callback runs.
        if (handler instanceof Supplier || handler instanceof Function || handler instanceof BiFunction) {
            this.isFunction = true;
        } else if (handler instanceof Runnable || handler instanceof Consumer || handler instanceof BiConsumer) {
            this.isFunction = false;
        } else {
            throw new UnsupportedOperationException();
        }
    }

    public void call() {
        // run the handler with the MDC captured when the event was created, then restore the current one
        Map<String, String> copyOfContextMap = MDC.getCopyOfContextMap();
        // A null snapshot means no context was captured, so the MDC is cleared to keep the running
        // thread's own entries out of the callback's logs.
        if (contextMap == null) {
            MDC.clear();
        } else {
            MDC.setContextMap(contextMap);
        }
        try {
            if (isFunction) {
                callFunction(this.handler, this.args);
            } else {
                callConsumer(this.handler, this.args);
            }
        } finally {
            // Restored in finally so that an exception from the handler still leaves a pooled
            // thread with its previous MDC.
            if (copyOfContextMap == null) {
                MDC.clear();
            } else {
                MDC.setContextMap(copyOfContextMap);
            }
        }
    }


    public Object callFunction(Object handler, List args) {
        // The argument count picks the interface, so it must match the handler's arity. For
        // example, a Function with a one-element list takes case 1 and returns
        // function.apply(args.get(0)). A Function with an empty list would fail the Supplier cast
        // with a ClassCastException.
        switch (args.size()) {
            case 0: {
                Supplier supplier = (Supplier) handler;
                return supplier.get();
            }
            case 1: {
                Function function = (Function) handler;
                return function.apply(args.get(0));
            }
            case 2: {
                BiFunction biFunction = (BiFunction) handler;
                return biFunction.apply(args.get(0), args.get(1));
            }
            default: {
                throw new IllegalArgumentException(handler + ":" + args);
            }
        }
    }

    public void callConsumer(Object handler, List args) {
        switch (args.size()) {
            case 0: {
                Runnable runnable = (Runnable) handler;
                runnable.run();
                return;
            }
            case 1: {
                Consumer consumer = (Consumer) handler;
                consumer.accept(args.get(0));
                return;
            }
            case 2: {
                BiConsumer consumer = (BiConsumer) handler;
                consumer.accept(args.get(0), args.get(1));
                return;
            }
            default: {
                throw new IllegalArgumentException(handler + ":" + args);
            }
        }
    }
}
