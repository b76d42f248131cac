/*
 * Holds the bean name and thread prefix used by the pool configuration.
 */
package com.calnelor.delivery.cloud.transaction.consts;

/**
 * 定义常量
 *
 */
public interface SpringTxCallEventConst {

    String ASYNC_EXECUTOR_BEAN_NAME = "xTxAsyncExecutor";

    String ASYNC_EXECUTOR_THREAD_PREFIX = "xTx-";

}
