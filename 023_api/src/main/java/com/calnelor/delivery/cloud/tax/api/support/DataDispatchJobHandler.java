/*
 * Scheduled XXL-JOB entry point that replays queued dispatches. Each run parses the job's JSON
 * parameters and loads the first page of retry rows for the named event and this application. It
 * then passes every row to DataDispatchExecutor under that row's own trace id.
 */
package com.calnelor.delivery.cloud.tax.api.support;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.common.util.TraceUtils;
import com.calnelor.delivery.cloud.tax.api.entity.DispatchRetryQueue;
import com.calnelor.delivery.cloud.tax.api.service.IDispatchRetryQueueService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.IJobHandler;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.xxl.job.core.log.XxlJobLogger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataDispatchJobHandler {
    private static final Logger log = LoggerFactory.getLogger(DataDispatchJobHandler.class);

    @Autowired
    private DataDispatchExecutor dataDispatchExecutor;

    @Autowired
    private IDispatchRetryQueueService iDispatchRetryQueueService;

    @XxlJob("dataDispatchJobHandler")
    public ReturnT<String> dataDispatchJobHandler(String jsonArgs) throws Exception {
        log.debug("XXL-JOB, data dispatch param - {}", jsonArgs);
        DataDispatchJobParam jobParam = JsonUtils.fromJson(jsonArgs, DataDispatchJobParam.class);

        // This is always page 1 of perCounter rows; handled rows are deleted or get a higher
        // counter, so rows still pending match again on later runs.
        Page<DispatchRetryQueue> dispatchRetryQueues = iDispatchRetryQueueService.lambdaQuery()
                .eq(DispatchRetryQueue::getEvtname, jobParam.getEvtName())
                .eq(DispatchRetryQueue::getSvc, SpringUtils.getAppName())
                .page(new Page<>(1, jobParam.getPerCounter()));
        // getTotal counts all matching rows, not just this page.
        log.debug("XXL-JOB, data dispatch query - {}", dispatchRetryQueues.getTotal());
        dispatchRetryQueues.getRecords().forEach(queue -> doDispatch(queue, jobParam));
        // The job reports success even when single rows fail, because each failure is caught
        // inside doDispatch.
        return IJobHandler.SUCCESS;
    }

    public void doDispatch(DispatchRetryQueue dispatchQueue, DataDispatchJobParam jobParam) {
        String evtname = dispatchQueue.getEvtname();
        String keyword = dispatchQueue.getKeyword();
        String traceId = dispatchQueue.getTraceId();

        // The MDC carries the trace id stored with the row so this replay's log lines share it,
        // and the finally block clears it so the next row never inherits it.
        TraceUtils.setMdcTraceId(traceId);
        try {
            dataDispatchExecutor.doDispatch(dispatchQueue, jobParam);
        } catch (Exception e) {
            log.warn("dispatch fail - {}", evtname + ":" + keyword + ":" + traceId, e);
        } finally {
            TraceUtils.clsMdcTraceId();
        }
        XxlJobLogger.log("[{}]Executing {} fail - {}", traceId, evtname, keyword);
    }
}
