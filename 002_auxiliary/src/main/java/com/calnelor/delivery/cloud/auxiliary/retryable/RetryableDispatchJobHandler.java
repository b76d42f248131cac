/*
 * Runs as the XXL-JOB task doRetryableDispatch and replays failed dispatches that are stored in
 * the retry queue for this application. The job argument is parsed as JSON, and missing values are
 * filled from RetryableDispatchProperties. The job then reads rows for the given event name and
 * service whose counter is below the retry limit, in batches ordered by id. It passes each row to
 * the retryer, which removes the row or raises its counter. Each batch returns its largest id,
 * which becomes the lower bound for the next query.
 */
package com.calnelor.delivery.cloud.auxiliary.retryable;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.auxiliary.domain.AopRetryableJobarg;
import com.calnelor.delivery.cloud.auxiliary.properties.RetryableDispatchProperties;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.util.ExceptionUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.common.util.TraceUtils;
import com.calnelor.delivery.cloud.gen.commons.entity.AopRetryableQueueEntity;
import com.calnelor.delivery.cloud.gen.commons.service.IAopRetryableQueueService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.IJobHandler;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.xxl.job.core.log.XxlJobLogger;

import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * desc : RetryableDispatchJobHandler
 *
 * 重试机制api
 * 使用了@RetryableDispatcher后，需要重试时写入重试队列并累加重试次数，由定时任务进行重试。
 */
@Component
public class RetryableDispatchJobHandler {
    private static final Logger log = LoggerFactory.getLogger(RetryableDispatchJobHandler.class);

    @Autowired
    private RetryableDispatchRetryer retryableDispatchRetryer;

    @Autowired
    private IAopRetryableQueueService iAopRetryableQueueService;

    @Autowired
    private RetryableDispatchProperties retryableDispatchProperties;

    @XxlJob("doRetryableDispatch")
    public ReturnT<String> doRetryableDispatch(String args) {

        Long id = 0L;
        int pageNo = 1;

        AopRetryableJobarg aopRetryableJobarg = getJobarg(args);

        int maxPageCounter = aopRetryableJobarg.getTotalPages();

        // The loop stops when a batch returns null or the page cap is reached, and -1 removes the
        // cap. With totalPages 3, the test compares 1<3 and then 2<3, and 3<3 ends the loop after
        // the third batch; with 1, exactly one batch runs.
        do {
            id = batchRetryableDispatch(aopRetryableJobarg, SpringUtils.getAppName(), id);
        }
        while ((id != null) && (maxPageCounter == -1 || (pageNo++ < maxPageCounter)));

        return IJobHandler.SUCCESS;
    }

    protected AopRetryableJobarg getJobarg(String args) {
        log.debug("XXL-JOB, retryable dispatch queue job param - {}", args);
        // Missing or unparsable args fall back to an empty job argument, so every value then comes
        // from the properties.
        AopRetryableJobarg aopRetryableJobarg = JsonUtils.toBean(args, AopRetryableJobarg.class).orElseGet(AopRetryableJobarg::new);

        Integer maxRetryCount = aopRetryableJobarg.getMaxRetryCount();
        // Zero counts as unset for all three values, so a job argument cannot ask for zero.
        if (maxRetryCount == null || maxRetryCount == 0) {
            aopRetryableJobarg.setMaxRetryCount(retryableDispatchProperties.getMaxRetryCount());
        }
        Integer perPageSize = aopRetryableJobarg.getPerPageSize();
        if (perPageSize == null || perPageSize == 0) {
            aopRetryableJobarg.setPerPageSize(retryableDispatchProperties.getPerPageSize());
        }
        Integer totalPages = aopRetryableJobarg.getTotalPages();
        if (totalPages == null || totalPages == 0) {
            aopRetryableJobarg.setTotalPages(retryableDispatchProperties.getTotalPages());
        }

        return aopRetryableJobarg;
    }

    private Long batchRetryableDispatch(AopRetryableJobarg aopRetryableJobarg, String appName, Long id) {

        int perPageSize = aopRetryableJobarg.getPerPageSize();

        int maxRetryCount = aopRetryableJobarg.getMaxRetryCount();

        // The query pages by id, not by offset. It always takes page 1 of the rows after the last
        // seen id, so rows removed by successful retries during a batch cannot shift later rows
        // out of the next query.
        Page<AopRetryableQueueEntity> aopRetryableQueueEntityPage = iAopRetryableQueueService.lambdaQuery()
                .eq(AopRetryableQueueEntity::getEvtname, aopRetryableJobarg.getEvtname())
                .eq(AopRetryableQueueEntity::getSvcname, appName)
                .lt(AopRetryableQueueEntity::getRetryCounter, maxRetryCount)
                .gt(AopRetryableQueueEntity::getId, id)
                .orderByAsc(AopRetryableQueueEntity::getId)
                .page(new Page<>(1L, perPageSize));

        List<AopRetryableQueueEntity> records = aopRetryableQueueEntityPage.getRecords();
        log.debug("XXL-JOB, retryable dispatch queue batch query - {}/{}({})", records.size(), aopRetryableQueueEntityPage.getTotal(), perPageSize);

        // Each row is stamped with this run's retry limit before it is dispatched.
        records.stream()
                .peek(rqe -> rqe.setLimitCounter(maxRetryCount))
                .forEach(this::doRetryableDispatch);

        // With perPageSize 100, a batch of 37 rows ends the run. A full batch holding exactly the
        // last 100 rows costs one more query, which comes back empty and ends it.
        if (records.size() < perPageSize) {
            /**
             * 不足一页，本次调度结束
             */
            return null;
        }

        /**
         * 获取当前页最大id
         */
        return records.stream()
                .max(Comparator.comparing(AopRetryableQueueEntity::getId))
                .map(AopRetryableQueueEntity::getId)
                .orElse(null);
    }

    /**
     * The row's trace id goes into the MDC so that log lines for the retry carry the original
     * call's trace. It is cleared on both the early return and the finally path.
     */
    protected void doRetryableDispatch(AopRetryableQueueEntity aopRetryableQueueEntity) {
        String evtname = aopRetryableQueueEntity.getEvtname();
        String keyword = aopRetryableQueueEntity.getKeyword();
        String traceId = aopRetryableQueueEntity.getTraceId();

        TraceUtils.setMdcTraceId(traceId);
        // Once the job thread is interrupted, this row and every later row in the batch is skipped
        // and left untouched for a later run.
        if (Thread.currentThread().isInterrupted()) {
            log.debug("XXL-JOB, [{}][{}]retryable dispatch queue interrupted - {}", traceId, evtname, keyword);
            XxlJobLogger.log("[{}][{}]retryable dispatch queue interrupted - {}", traceId, evtname, keyword);
            TraceUtils.clsMdcTraceId();
            return;
        }
        // Catching per row keeps one failing dispatch from aborting the batch; the retryer calls
        // the handler before it touches the queue, so an exception leaves the row and its counter
        // unchanged.
        try {

            XxlJobLogger.log("[{}][{}]retryable dispatch queue starting - {}", traceId, evtname, keyword);
            AjaxResult ajaxResult = retryableDispatchRetryer.doRetryableDispatch(aopRetryableQueueEntity);
            XxlJobLogger.log("[{}][{}]retryable dispatch queue finished - {}", traceId, evtname, JsonUtils.toJson(ajaxResult));

        } catch (Exception e) {
            log.warn("XXL-JOB, dispatch exception - {}", evtname + ":" + keyword, e);
            XxlJobLogger.log("[{}][{}]retryable dispatch queue exception - {}", traceId, evtname, ExceptionUtils.toStringRootCauseStackTrace(e));
        } finally {
            TraceUtils.clsMdcTraceId();
        }
    }
}
