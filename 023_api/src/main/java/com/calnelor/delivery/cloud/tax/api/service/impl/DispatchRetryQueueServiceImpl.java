/*
 * Maintains DispatchRetryQueue rows. It updates the retry counter, deletes by a caller-built
 * wrapper, and deletes by example. An example with a non-zero id deletes one row; otherwise rows
 * matching the event name, service, optional keyword and optional creation window are removed in
 * chunks of up to 1000.
 */
package com.calnelor.delivery.cloud.tax.api.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.DateUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.api.domain.DispatchQueueVO;
import com.calnelor.delivery.cloud.tax.api.entity.DispatchRetryQueue;
import com.calnelor.delivery.cloud.tax.api.mapper.DispatchRetryQueueMapper;
import com.calnelor.delivery.cloud.tax.api.service.IDispatchRetryQueueService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 分发中心消息重试表 服务实现类
 * </p>
 *
 */
@Service
public class DispatchRetryQueueServiceImpl extends ServiceImpl<DispatchRetryQueueMapper, DispatchRetryQueue> implements IDispatchRetryQueueService {

    private static final Logger log = LoggerFactory.getLogger(DispatchRetryQueueServiceImpl.class);

    /**
     * Only the counter column is written, on the row with the given id; other fields of the
     * argument are ignored. The update commits in its own transaction.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Override
    public void updateCounter(DispatchRetryQueue dispatchRetryQueue) {
        super.lambdaUpdate()
                .set(DispatchRetryQueue::getCounter, dispatchRetryQueue.getCounter())
                .eq(DispatchRetryQueue::getId, dispatchRetryQueue.getId())
                .update();
    }

    /**
     * Runs in a separate transaction, so the delete commits even if the caller's transaction later
     * rolls back.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Override
    public boolean removeByWrapper(LambdaQueryWrapper<DispatchRetryQueue> lambdaQuery) {
        return super.remove(lambdaQuery);
    }

    /**
     * The whole chunk loop below runs inside this one READ_COMMITTED transaction, so all chunks
     * commit or roll back together.
     */
    @Transactional(isolation = Isolation.READ_COMMITTED)
    @Override
    public GlobalResult removeByExample(DispatchRetryQueue dispatchRetryQueue) {
        boolean affectedRows;
        Long retryQueueId;
        // A null or zero id falls through to the filtered batch delete.
        if((retryQueueId = dispatchRetryQueue.getId()) != null && retryQueueId != 0){
            affectedRows = super.removeById(retryQueueId);
        } else {
            affectedRows = doBatchRemove(dispatchRetryQueue);
        }
        return ViewResult.success(affectedRows);
    }

    private boolean doBatchRemove(DispatchRetryQueue dispatchRetryQueue) {

        String eventName = dispatchRetryQueue.getEvtname();
        String keyword = dispatchRetryQueue.getKeyword();
        log.debug("dispatch queue clean starting: [{}]{}", eventName, keyword);


        LambdaQueryWrapper<DispatchRetryQueue> lambdaQuery = Wrappers.lambdaQuery(DispatchRetryQueue.class);
        lambdaQuery.eq(DispatchRetryQueue::getEvtname, eventName);
        // Both the event name and svc equality filters are always applied, so an example must set
        // both to target rows.
        lambdaQuery.eq(DispatchRetryQueue::getSvc, dispatchRetryQueue.getSvc());

        if(StringUtils.isNotBlank(keyword)){
            // Values containing % go through like, which MyBatis-Plus wraps in % on both sides;
            // other values match exactly.
            if(keyword.contains("%")){
                lambdaQuery.like(DispatchRetryQueue::getKeyword, keyword);
            } else {
                lambdaQuery.eq(DispatchRetryQueue::getKeyword, keyword);
            }
        }

        // Only the VO subtype carries cleanTime. "a~b" adds a between filter on createTime, not on
        // an operate time, and any other shape is ignored.
        if(dispatchRetryQueue instanceof DispatchQueueVO){
            String cleanTime = ((DispatchQueueVO) dispatchRetryQueue).getCleanTime();
            if(StringUtils.isNotBlank(cleanTime)){
                String[] aCleanTime = cleanTime.split("~");
                if(aCleanTime.length == 2) {
                    lambdaQuery.between(DispatchRetryQueue::getCreateTime,
                            DateUtils.toLocalDateTime(aCleanTime[0]), DateUtils.toLocalDateTime(aCleanTime[1]));
                }
            }
        }

        lambdaQuery.last(" limit 1000");

        boolean affectedRows;
        // Each pass deletes at most 1000 rows, and the loop stops on the first pass that deletes
        // none. For example, 1200 rows take passes of 1000 and 200, then one empty pass.
        do {
            log.debug("dispatch queue clearing: [{}]{}", eventName, keyword);
            affectedRows = super.remove(lambdaQuery);
            log.debug("dispatch queue deleted affected: [{}]{} -> {}", eventName, keyword, affectedRows);
        } while (affectedRows);
        log.debug("dispatch queue clean finished: [{}]{}", eventName, keyword);
        // Returns true in every case, so removeByExample always reports success for the batch
        // path.
        return true;
    }
}
