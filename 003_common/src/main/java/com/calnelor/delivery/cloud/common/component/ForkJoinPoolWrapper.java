package com.calnelor.delivery.cloud.common.component;

import java.util.concurrent.ForkJoinPool;

/**
 * The pool SpringAsyncConfiguration puts in place of the JDK's common ForkJoinPool.
 */
public class ForkJoinPoolWrapper extends ForkJoinPool {

    public ForkJoinPoolWrapper() {
        super();
    }
}
