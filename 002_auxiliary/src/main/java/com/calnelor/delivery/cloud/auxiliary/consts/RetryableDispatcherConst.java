package com.calnelor.delivery.cloud.auxiliary.consts;

/**
 * 失败重发机制常量
 */
public interface RetryableDispatcherConst {

    /**
     * 异步执行线程池命名
     */
    String ASYNC_EXECUTOR_BEAN_NAME = "xRetryableAsyncExecutor";

    /**
     * 异步执行线程池命名前缀
     */
    String ASYNC_EXECUTOR_THREAD_PREFIX = "xRetryable-";

}
