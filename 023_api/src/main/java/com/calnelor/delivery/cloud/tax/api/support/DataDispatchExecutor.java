/*
 * Runs dispatch handlers by event name and decides from each GlobalResult code whether the work
 * must be retried. The job path loads a stored DispatchRetryQueue row, calls its handler with the
 * stored JSON args, and then deletes the row or raises its counter. The direct path calls a
 * handler with live arguments. On a retryable result it hands them to DataDispatchRetryer;
 * otherwise it removes matching queued rows. Both paths share the excludes and includes code sets,
 * which Spring binds under the delivery.cloud.dispatch.retry prefix.
 */
package com.calnelor.delivery.cloud.tax.api.support;

import com.google.common.collect.Sets;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.tax.api.entity.DispatchRetryQueue;
import com.calnelor.delivery.cloud.tax.api.service.IDispatchRetryQueueService;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "delivery.cloud.dispatch.retry")
public class DataDispatchExecutor {
    private static final Logger log = LoggerFactory.getLogger(DataDispatchExecutor.class);

    /**
     * By default success codes never retry and only RETRY_WITH codes do; configuration replaces
     * either whole set through the setters.
     */
    private Set<Integer> excludes = Sets.newHashSet(ResultCode.SUCCESS.getCode());
    private Set<Integer> includes = Sets.newHashSet(ResultCode.RETRY_WITH.getCode());

    @Autowired
    private DataDispatchRetryer dataDispatchRetryer;

    @Autowired
    private IDispatchRetryQueueService iDispatchRetryQueueService;

    @Autowired
    private DataDispatchBeanPostProcessor dataDispatchBeanPostProcessor;

    public GlobalResult doDispatch(DispatchRetryQueue dispatchQueue, DataDispatchJobParam jobParam) {
        String dispatchArgs = dispatchQueue.getArgs();
        GlobalResult globalResult = dataDispatchBeanPostProcessor.invokeForJson(dispatchQueue.getEvtname(), dispatchArgs);

        // 结果不需要重试 清除重试数据
        if (!isRetryWith(globalResult)) {
            log.debug("dispatch queue clearing: {}", dispatchQueue);
            iDispatchRetryQueueService.removeById(dispatchQueue.getId());
            return globalResult;
        }

        // 记录重试次数
        int counter = dispatchQueue.getCounter() + 1;
        // A maxCounter of zero or less turns the cap off; with the default of 5, a row stored with
        // counter 4 reaches 5 here and is deleted instead of queued again.
        boolean isReachedMaxCounter = jobParam.getMaxCounter() > 0 && counter >= jobParam.getMaxCounter();
        if (isReachedMaxCounter) {
            log.debug("dispatch queue reached the max count({}): {}", counter, dispatchQueue);
            iDispatchRetryQueueService.removeById(dispatchQueue.getId());
            return globalResult;
        }

        // The raised counter is written back so the next job run starts from it.
        dispatchQueue.setCounter(counter);
        log.debug("dispatch queue increasing: {}", dispatchQueue);
        iDispatchRetryQueueService.updateCounter(dispatchQueue);

        return globalResult;
    }

    public void doDispatch(String eventName, String keyword, Object... args) {

        GlobalResult globalResult = dataDispatchBeanPostProcessor.invokeMethod(eventName, args);
        if (isRetryWith(globalResult)) {
            log.debug("dispatch retry add [{}]{}", eventName, keyword);
            dataDispatchRetryer.dispatch(eventName, keyword, args);
        } else {
            DispatchRetryQueue dispatchRetryQueue = new DispatchRetryQueue();
            dispatchRetryQueue.setEvtname(eventName);
            dispatchRetryQueue.setKeyword(keyword);
            // The probe carries the event name, keyword and this application's name, the same
            // event and service fields the job query filters on.
            dispatchRetryQueue.setSvc(SpringUtils.getAppName());

            log.debug("dispatch retry del [{}]{}", eventName, keyword);
            iDispatchRetryQueueService.removeByExample(dispatchRetryQueue);
        }
    }

    /**
     * Excludes win over includes: with the defaults SUCCESS gives false, RETRY_WITH gives true and
     * any other code gives false, while an empty includes set makes every non-excluded code
     * retryable.
     */
    private boolean isRetryWith(GlobalResult globalResult) {
        Integer code = globalResult.getCode();

        log.debug("dispatch retry exclude [{}]{}", code, excludes);
        if (excludes.contains(code)) {
            return false;
        }

        log.debug("dispatch retry include [{}]{}", code, includes);
        return includes.isEmpty() || includes.contains(code);
    }

    public void setExcludes(Set<Integer> excludes) {
        this.excludes = excludes;
    }

    public Set<Integer> getExcludes() {
        return excludes;
    }

    public void setIncludes(Set<Integer> includes) {
        this.includes = includes;
    }

    public Set<Integer> getIncludes() {
        return includes;
    }
}
