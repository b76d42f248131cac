/*
 * Records a retry request as a dispatch_retry_queue row through the MyBatis-Plus service. The row
 * holds the event name, the keyword, this application's name as svc, the arguments as JSON,
 * counter 0 and the current trace id if one exists. It is matched on event name, svc and keyword,
 * so a repeat updates the existing row rather than adding another.
 */
package com.calnelor.delivery.cloud.tax.api.support;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.common.util.TraceUtils;
import com.calnelor.delivery.cloud.tax.api.entity.DispatchRetryQueue;
import com.calnelor.delivery.cloud.tax.api.service.IDispatchRetryQueueService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Queues a dispatch that asked for a retry; dataDispatchJobHandler replays the queue.
 */
@Component
public class DataDispatchRetryer {
    private static final Logger log = LoggerFactory.getLogger(DataDispatchRetryer.class);

    @Autowired
    private IDispatchRetryQueueService iDispatchRetryQueueService;

    /**
     * One row per event, keyword and app: a repeated retry for the same key replaces its row with counter 0.
     */
    public void dispatch(String eventName, String keyword, Object[] args) {
        DispatchRetryQueue dispatchRetryQueue = new DispatchRetryQueue();
        dispatchRetryQueue.setEvtname(eventName);
        dispatchRetryQueue.setKeyword(keyword);
        // svc is read back from the row in the match below, so the value stored and the value
        // matched are the same.
        dispatchRetryQueue.setSvc(SpringUtils.getAppName());
        // The arguments are kept as a JSON array for replay. For example, an array holding 200 is
        // stored as "[200]", the form the test rows use.
        dispatchRetryQueue.setArgs(JsonUtils.toJson(args));
        // The counter is also set to 0 when an existing row is updated, so replay attempts for
        // that key count again from zero.
        dispatchRetryQueue.setCounter(0);
        // The trace id is set only when one is present.
        TraceUtils.getTraceId().ifPresent(dispatchRetryQueue::setTraceId);

        log.debug("dispatch queue saving: {}", dispatchRetryQueue);
        iDispatchRetryQueueService.saveOrUpdate(dispatchRetryQueue, Wrappers.<DispatchRetryQueue>lambdaQuery()
                .eq(DispatchRetryQueue::getEvtname, eventName)
                .eq(DispatchRetryQueue::getSvc, dispatchRetryQueue.getSvc())
                .eq(DispatchRetryQueue::getKeyword, keyword));
    }
}
