/*
 * Implements every dispatch variant by passing the event name, keyword and arguments to the
 * retryer's direct dispatch, which runs the handler and updates the retry queue. The variants
 * differ only in when that happens: at once, on the executor named xRetryableAsyncExecutor, or
 * inside a callback given to SpringTxCallEventPublisher to run after the surrounding transaction
 * commits or completes.
 */
package com.calnelor.delivery.cloud.auxiliary.retryable;

import com.calnelor.delivery.cloud.transaction.SpringTxCallEventPublisher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * desc : RetryableDispatchExecutor.java
 * <p>
 * 重试机制api
 * 使用了@RetryableDispatcher后，需要重试时写入重试队列并累加重试次数，由定时任务进行重试。
 */
@Component
public class RetryableDispatchExecutor implements IRetryableDispatcher {
    private static final Logger log = LoggerFactory.getLogger(RetryableDispatchExecutor.class);

    @Autowired
    private RetryableDispatchRetryer retryableDispatchRetryer;

    @Autowired
    private SpringTxCallEventPublisher springTxCallEventPublisher;

    @Override
    public void doDispatch(String eventName, String keyword, Object... invokeArgs) {
        retryableDispatchRetryer.doRetryableDispatch(eventName, keyword, invokeArgs);
    }

    @Override
    @Async("xRetryableAsyncExecutor")
    public void doDispatchAsync(String eventName, String keyword, Object... invokeArgs) {
        doDispatch(eventName, keyword, invokeArgs);
    }

    @Override
    public void doDispatchAfterCommit(String eventName, String keyword, Object... invokeArgs) {
        log.trace("retryable dispatch tx commit after, evt={},key={}", eventName, keyword);
        // The lambda holds references to the argument objects, so the dispatch sees their state
        // when the transaction callback runs, not when this method was called.
        springTxCallEventPublisher.callAfterCommit(() ->
                doDispatch(eventName, keyword, invokeArgs)
        );
    }

    @Override
    public void doDispatchAfterCommitAsync(String eventName, String keyword, Object... invokeArgs) {
        log.trace("retryable dispatch tx commit after async, evt={},key={}", eventName, keyword);
        springTxCallEventPublisher.callAfterCommitAsync(() ->
                doDispatch(eventName, keyword, invokeArgs)
        );
    }

    @Override
    public void doDispatchAfterCompleteAsync(String eventName, String keyword, Object... invokeArgs) {
        log.trace("retryable dispatch tx complete after async, evt={},key={}", eventName, keyword);
        springTxCallEventPublisher.callAfterCompleteAsync(() ->
                doDispatch(eventName, keyword, invokeArgs)
        );
    }


}
