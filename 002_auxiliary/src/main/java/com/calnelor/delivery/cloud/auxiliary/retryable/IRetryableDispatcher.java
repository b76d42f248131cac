/*
 * Declares the ways to run a named retryable event with a keyword and arguments: at once,
 * asynchronously, after the surrounding transaction commits, or asynchronously after commit or
 * completion.
 */
package com.calnelor.delivery.cloud.auxiliary.retryable;

public interface IRetryableDispatcher {
    void doDispatch(String eventName, String keyword, Object... invokeArgs);

    void doDispatchAsync(String eventName, String keyword, Object... invokeArgs);

    void doDispatchAfterCommit(String eventName, String keyword, Object... invokeArgs);

    void doDispatchAfterCommitAsync(String eventName, String keyword, Object... invokeArgs);

    void doDispatchAfterCompleteAsync(String eventName, String keyword, Object... invokeArgs);
}
