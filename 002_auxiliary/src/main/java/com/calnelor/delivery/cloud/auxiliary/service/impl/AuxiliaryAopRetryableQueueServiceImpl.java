/*
 * Deletes retryable queue entries either by a caller-built wrapper in its own transaction or by id
 * or example filter. The example path always scopes the delete to one event name and one service
 * name, falling back to the running application's name. It then deletes in batches limited by the
 * global remove batch size, repeating until a pass removes nothing. The result reports only
 * whether any row was removed, not how many.
 */
package com.calnelor.delivery.cloud.auxiliary.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.calnelor.delivery.cloud.auxiliary.domain.AopRetryableQueue;
import com.calnelor.delivery.cloud.auxiliary.service.AuxiliaryAopRetryableQueueService;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.properties.GlobalProperties;
import com.calnelor.delivery.cloud.common.util.DateUtils;
import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.gen.commons.entity.AopRetryableQueueEntity;
import com.calnelor.delivery.cloud.gen.commons.service.IAopRetryableQueueService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AuxiliaryAopRetryableQueueServiceImpl implements AuxiliaryAopRetryableQueueService {

    private static final Logger log = LoggerFactory.getLogger(AuxiliaryAopRetryableQueueServiceImpl.class);

    /**
     * Provides the limit appended to each delete in the batch loop.
     */
    @Autowired
    private GlobalProperties globalProperties;

    @Autowired
    private IAopRetryableQueueService iAopRetryableQueueService;

    /**
     * REQUIRES_NEW makes this delete commit in its own transaction, independent of whether the
     * caller's transaction later rolls back.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public boolean removeByWrapper(LambdaQueryWrapper<AopRetryableQueueEntity> lambdaQuery) {
        return iAopRetryableQueueService.remove(lambdaQuery);
    }

    /**
     * Every batch of the example path runs inside this one read-committed transaction. An id that
     * is null or 0 falls through to the filter path.
     */
    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED)
    public AjaxResult removeByExample(AopRetryableQueueEntity aopRetryableQueueEntity) {
        boolean affectedRows;
        Long retryQueueId = aopRetryableQueueEntity.getId();
        if (retryQueueId != null && retryQueueId != 0) {
            affectedRows = iAopRetryableQueueService.removeById(retryQueueId);
        } else {
            affectedRows = doBatchRemove(aopRetryableQueueEntity);
        }
        return ViewResult.success().data(affectedRows);
    }

    private boolean doBatchRemove(AopRetryableQueueEntity dispatchRetryQueue) {
        String eventName = dispatchRetryQueue.getEvtname();
        String keyword = dispatchRetryQueue.getKeyword();
        log.debug("retryable queue clean starting: [{}]{}", eventName, keyword);
        LambdaQueryWrapper<AopRetryableQueueEntity> lambdaQuery = Wrappers.lambdaQuery(AopRetryableQueueEntity.class);
        // Event name is always an equality condition, so each example delete targets a single
        // event name.
        lambdaQuery.eq(AopRetryableQueueEntity::getEvtname, eventName);
        // A blank service name in the example is replaced by the current application name, so by
        // default only this service's entries are removed.
        lambdaQuery.eq(AopRetryableQueueEntity::getSvcname, StringUtils.blankToDefault(dispatchRetryQueue.getSvcname(), SpringUtils.getAppName()));
        // A keyword containing % is matched with like, otherwise exactly; a blank keyword adds no
        // keyword condition.
        if (StringUtils.isNotBlank(keyword)) {
            if (keyword.contains("%")) {
                lambdaQuery.like(AopRetryableQueueEntity::getKeyword, keyword);
            } else {
                lambdaQuery.eq(AopRetryableQueueEntity::getKeyword, keyword);
            }
        }
        // Only the AopRetryableQueue subtype carries the "start~end" range. It filters on creation
        // time and is ignored unless splitting on ~ gives exactly two parts.
        if (dispatchRetryQueue instanceof AopRetryableQueue) {
            String cleanTime = ((AopRetryableQueue) dispatchRetryQueue).getCleanTime();
            if (StringUtils.isNotBlank(cleanTime)) {
                String[] aCleanTime = cleanTime.split("~");
                if (aCleanTime.length == 2) {
                    lambdaQuery.between(AopRetryableQueueEntity::getCreateTime, DateUtils.toLocalDateTime(aCleanTime[0]), DateUtils.toLocalDateTime(aCleanTime[1]));
                }
            }
        }
        // Each remove call deletes at most the configured batch size, so a large match is cleared
        // over several statements.
        lambdaQuery.last(" limit " + globalProperties.getRemoveBatchSize());
        boolean affectedRows;
        boolean removedAny = false;
        // remove reports only a boolean per batch, so the loop repeats while a batch removed
        // something. It ORs each result into removedAny, because the final pass is always false.
        do {
            log.debug("dispatch queue clearing: [{}]{}", eventName, keyword);
            affectedRows = iAopRetryableQueueService.remove(lambdaQuery);
            removedAny |= affectedRows;
            log.debug("dispatch queue deleted affected: [{}]{} -> {}", eventName, keyword, affectedRows);
        } while (affectedRows);
        log.debug("dispatch queue clean finished: [{}]{}", eventName, keyword);
        return removedAny;
    }

}
