/*
 * Runs a retryable event handler and keeps the retry queue in step with the result. Both public
 * entry points build a supplier and a queue entity and hand them to the shared core. The job path
 * replays a stored row's JSON arguments by event name. The live path invokes the handler with the
 * caller's arguments and a new, unsaved entity. The core then classifies the result code with
 * isRetryWith: a retryable result raises the counter and stores the row, and any other result
 * removes it.
 */
package com.calnelor.delivery.cloud.auxiliary.retryable;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.calnelor.delivery.cloud.auxiliary.properties.RetryableDispatchProperties;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.common.util.TraceUtils;
import com.calnelor.delivery.cloud.gen.commons.entity.AopRetryableQueueEntity;
import com.calnelor.delivery.cloud.gen.commons.service.IAopRetryableQueueService;

import java.util.Set;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * desc : RetryableDispatchRetryer
 *
 * 重试机制api
 * 使用了@RetryableDispatcher后，需要重试时写入重试队列并累加重试次数，由定时任务进行重试。
 */
@Component
public class RetryableDispatchRetryer {
    private static final Logger log = LoggerFactory.getLogger(RetryableDispatchRetryer.class);

    @Autowired
    private IAopRetryableQueueService iAopRetryableQueueService;

    @Autowired
    private RetryableDispatchProperties retryableDispatchProperties;

    @Autowired
    private RetryableDispatcherBeanPostProcessor retryableDispatcherBeanPostProcessor;

    /**
     * The stored row carries its id, so the core updates or removes it by id.
     */
    public AjaxResult doRetryableDispatch(AopRetryableQueueEntity aopRetryableQueueEntity) {
        String evtname = aopRetryableQueueEntity.getEvtname();
        String invokeArgs = aopRetryableQueueEntity.getInvokeArgs();

        return doRetryableDispatch(
                () -> retryableDispatcherBeanPostProcessor.invokeForJson(evtname, invokeArgs),
                aopRetryableQueueEntity
        );
    }

    /**
     * The service name is this application's, which is what the job filters on, and the keyword is
     * uppercased before it is used to find an existing row.
     */
    public AjaxResult doRetryableDispatch(final String evtname, final String keyword, final Object... invokeArgs) {
        log.trace("executing retryable dispatch evt={},key={}", evtname, keyword);
        AopRetryableQueueEntity aopRetryableQueueEntity = new AopRetryableQueueEntity();
        aopRetryableQueueEntity.setInvokeArgs(JsonUtils.toJson(invokeArgs));
        aopRetryableQueueEntity.setRetryCounter(0);
        aopRetryableQueueEntity.setEvtname(evtname);
        aopRetryableQueueEntity.setKeyword(StringUtils.toUpperCase(keyword));
        aopRetryableQueueEntity.setSvcname(SpringUtils.getAppName());

        TraceUtils.getTraceId()
                .ifPresent(aopRetryableQueueEntity::setTraceId);

        return doRetryableDispatch(
                () -> retryableDispatcherBeanPostProcessor.invokeMethod(evtname, invokeArgs),
                aopRetryableQueueEntity
        );
    }

    protected AjaxResult doRetryableDispatch(Supplier<AjaxResult> supplier, AopRetryableQueueEntity aopRetryableQueueEntity) {

        Long queueEntityId = aopRetryableQueueEntity.getId();
        String evtname = aopRetryableQueueEntity.getEvtname();
        String svcname = aopRetryableQueueEntity.getSvcname();
        String keyword = aopRetryableQueueEntity.getKeyword();

        // The handler runs before any queue access, so an exception from it propagates and leaves
        // the queue unchanged.
        AjaxResult ajaxResult = supplier.get();

        if (isRetryWith(ajaxResult)) {
            Integer retryCounter = aopRetryableQueueEntity.getRetryCounter();
            log.debug("retryable dispatch queue increasing: eq: evt={},svc={},key={}", evtname, svcname, keyword);
            // With maxRetryCount 5, a live failure stores counter 1, and job retries at counters 1
            // through 4 raise it to 5. After that the job stops selecting the row, which makes
            // five attempts in all.
            aopRetryableQueueEntity.setRetryCounter(retryCounter + 1);

            if (queueEntityId != null && queueEntityId != 0) {
                iAopRetryableQueueService.updateById(
                        aopRetryableQueueEntity
                );
            } else {
                // Without an id, the row that matches event, service and keyword is updated, and a
                // new row is inserted only when none matches, so repeated live failures for one
                // key reuse that row.
                iAopRetryableQueueService.saveOrUpdate(
                        aopRetryableQueueEntity,
                        Wrappers.<AopRetryableQueueEntity>lambdaQuery()
                                .eq(AopRetryableQueueEntity::getEvtname, evtname)
                                .eq(AopRetryableQueueEntity::getSvcname, svcname)
                                .eq(AopRetryableQueueEntity::getKeyword, keyword)
                );
            }
        } else {
            // A result that is not retried clears the queue: by id for a replayed row, or by
            // event, service and keyword for a live call, which also drops a row left by an
            // earlier failure for the same key.
            if (queueEntityId != null && queueEntityId != 0) {
                log.debug("retryable dispatch queue clearing by id: {},eq: evt={},svc={},key={}", queueEntityId, evtname, svcname, keyword);
                iAopRetryableQueueService.removeById(queueEntityId);
            } else {
                log.debug("retryable dispatch queue clearing by eq: evt={},svc={},key={}", evtname, svcname, keyword);
                iAopRetryableQueueService.lambdaUpdate()
                        .eq(AopRetryableQueueEntity::getEvtname, evtname)
                        .eq(AopRetryableQueueEntity::getSvcname, svcname)
                        .eq(AopRetryableQueueEntity::getKeyword, keyword)
                        .remove();
            }
        }

        return ajaxResult;
    }

    /**
     * With the default sets, SUCCESS gives false, RETRY_WITH gives true and any other code gives
     * false; if includes is empty, every code except SUCCESS gives true.
     */
    protected boolean isRetryWith(AjaxResult ajaxResult) {
        Integer code = ajaxResult.getCode();

        Set<Integer> excludes = retryableDispatchProperties.getExcludes();

        log.debug("dispatch retry exclude [{}]{}", code, excludes);

        if (excludes.contains(code)) {
            return false;
        }

        Set<Integer> includes = retryableDispatchProperties.getIncludes();

        log.debug("dispatch retry include [{}]{}", code, includes);

        return includes.isEmpty() || includes.contains(code);
    }
}
