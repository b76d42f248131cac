/*
 * Deletes operate records in three ways: by id or example filter, by a caller-built wrapper in its
 * own transaction, and by purging old history day by day. The example path turns the set fields of
 * an entity into a filter. Both the example path and the history purge go through one loop that
 * deletes in limited batches until nothing more matches. The batch size comes from the shared
 * global properties, so a single large delete statement is avoided.
 */
package com.calnelor.delivery.cloud.auxiliary.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.calnelor.delivery.cloud.auxiliary.domain.AopOperateRecord;
import com.calnelor.delivery.cloud.auxiliary.service.AuxiliaryAopOperateRecordService;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.properties.GlobalProperties;
import com.calnelor.delivery.cloud.common.util.DateUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.gen.commons.entity.AopOperateRecordEntity;
import com.calnelor.delivery.cloud.gen.commons.service.IAopOperateRecordService;

import java.time.LocalDate;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Primary
public class AuxiliaryAopOperateRecordServiceImpl implements AuxiliaryAopOperateRecordService {

    private static final Logger log = LoggerFactory.getLogger(AuxiliaryAopOperateRecordServiceImpl.class);

    /**
     * Supplies the row limit that each delete statement in the batch loop uses.
     */
    @Autowired
    private GlobalProperties globalProperties;

    @Autowired
    private IAopOperateRecordService iAopOperateRecordService;

    /**
     * REQUIRES_NEW runs this delete in a separate transaction that commits by itself, so a
     * rollback in the caller does not undo it.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public boolean removeByWrapper(LambdaQueryWrapper<AopOperateRecordEntity> lambdaQuery) {
        return iAopOperateRecordService.remove(lambdaQuery);
    }

    /**
     * A non-null, non-zero id deletes that single row; an id of null or 0 makes the other fields
     * act as a filter instead. Either way the caller gets a success result carrying whether
     * anything was removed.
     */
    @Override
    public AjaxResult removeByExample(AopOperateRecordEntity aopOperateRecord) {
        boolean affectedRows;
        Long aopOperateRecordId = aopOperateRecord.getId();
        if (aopOperateRecordId != null && aopOperateRecordId != 0) {
            affectedRows = iAopOperateRecordService.removeById(aopOperateRecordId);
        } else {
            affectedRows = doBatchRemove(aopOperateRecord);
        }
        return ViewResult.success().data(affectedRows);
    }

    /**
     * Builds a filter from the example's fields and deletes in batches. It returns true only when
     * at least one row went.
     */
    private boolean doBatchRemove(AopOperateRecordEntity aopOperateRecord) {
        String businessType = aopOperateRecord.getBusinessType();
        String businessKey = aopOperateRecord.getBusinessKey();
        log.debug("operate record clean starting: [{}]{}", businessType, businessKey);
        LambdaQueryWrapper<AopOperateRecordEntity> lambdaQuery = Wrappers.lambdaQuery(AopOperateRecordEntity.class);
        // Business type is always part of the filter, unlike the fields below that are added only
        // when present.
        lambdaQuery.eq(AopOperateRecordEntity::getBusinessType, businessType);
        if (StringUtils.isNotBlank(businessKey)) {
            // A value containing % switches from exact match to a like match, so callers can pass
            // patterns; without % only equal keys are removed.
            if (businessKey.contains("%")) {
                lambdaQuery.like(AopOperateRecordEntity::getBusinessKey, businessKey);
            } else {
                lambdaQuery.eq(AopOperateRecordEntity::getBusinessKey, businessKey);
            }
        }
        // The keyword condition is added only when emptyToNull yields a value, and it follows the
        // same %-means-like rule as the business key.
        Optional.ofNullable(StringUtils.emptyToNull(aopOperateRecord.getKeyword())).ifPresent(keyword -> {
            if (keyword.contains("%")) {
                lambdaQuery.like(AopOperateRecordEntity::getKeyword, keyword);
            } else {
                lambdaQuery.eq(AopOperateRecordEntity::getKeyword, keyword);
            }
        });
        Optional.ofNullable(aopOperateRecord.getOperateState()).ifPresent(operateState -> lambdaQuery.eq(AopOperateRecordEntity::getOperateState, operateState));
        Optional.ofNullable(aopOperateRecord.getOperateType()).ifPresent(operateType -> lambdaQuery.eq(AopOperateRecordEntity::getOperateType, operateType));
        // The time range only exists on the AopOperateRecord subtype and is written as
        // "start~end". It is applied only when splitting on ~ gives exactly two parts, so "a~b~c"
        // or a value without ~ adds no time condition.
        if (aopOperateRecord instanceof AopOperateRecord) {
            String cleanTime = ((AopOperateRecord) aopOperateRecord).getCleanTime();
            if (StringUtils.isNotBlank(cleanTime)) {
                String[] aCleanTime = cleanTime.split("~");
                if (aCleanTime.length == 2) {
                    lambdaQuery.between(AopOperateRecordEntity::getOperateTime, DateUtils.toLocalDateTime(aCleanTime[0]), DateUtils.toLocalDateTime(aCleanTime[1]));
                }
            }
        }
        // The count from the batch loop is reduced to a flag: any row deleted gives true.
        return batchDelete(lambdaQuery) > 0;
    }

    /**
     * Reads the earliest operate time and deletes one day at a time from that date up to the
     * cutoff. For example, with retainDays 7 the cutoff is today minus 8 days and the last window
     * ends on that date. An empty table gives no minimum, the Optional is empty, and nothing is
     * deleted.
     */
    @Override
    public AjaxResult doCleanHistory(int retainDays) {
        log.debug("operate record clean history retain days => {}", retainDays);
        iAopOperateRecordService.query().select("min(operate_time) as operateTime").oneOpt().map(AopOperateRecordEntity::getOperateTime).ifPresent(operateTime -> {
            LocalDate sLocalDate = operateTime.toLocalDate();
            LocalDate eLocalDate = LocalDate.now().minusDays(retainDays + 1);
            log.debug("operate record clean history clean scope => {}~{}", sLocalDate, eLocalDate);
            // Day-sized windows keep each batch loop working on a bounded range instead of one
            // scan over the whole history.
            while (sLocalDate.isBefore(eLocalDate)) {
                batchDelete(sLocalDate, sLocalDate.plusDays(1));
                sLocalDate = sLocalDate.plusDays(1);
            }
        });
        log.debug("operate record clean history game over");
        return ViewResult.success();
    }

    /**
     * between is inclusive at both ends, so neighbouring windows share their boundary. A row
     * exactly on it matches twice, but it is gone after the first window.
     */
    private int batchDelete(LocalDate sLocalDate, LocalDate eLocalDate) {
        log.debug("operate record deleting => {}~{}", sLocalDate, eLocalDate);
        LambdaQueryWrapper<AopOperateRecordEntity> lambdaQuery = Wrappers.lambdaQuery(AopOperateRecordEntity.class);
        lambdaQuery.between(AopOperateRecordEntity::getOperateTime, sLocalDate, eLocalDate);
        return batchDelete(lambdaQuery);
    }

    /**
     * Deletes with the given filter, one limited batch per statement, repeating until a statement
     * affects no rows, and returns the total removed.
     */
    private int batchDelete(LambdaQueryWrapper<AopOperateRecordEntity> lambdaQuery) {
        int totalRows = 0, affectedRows;
        // last() sets the SQL suffix on the caller's wrapper, so the wrapper is changed. With a
        // batch size of 0 the first delete affects nothing, the loop stops at once and the total
        // is 0.
        lambdaQuery.last(" limit " + globalProperties.getRemoveBatchSize());
        do {
            log.debug("operate record batch clearing: {}", lambdaQuery);
            affectedRows = iAopOperateRecordService.getBaseMapper().delete(lambdaQuery);
            totalRows += affectedRows;
            log.debug("operate record batch cleaned affected: {}", affectedRows);
        } while (affectedRows > 0);
        log.debug("operate record batch cleaned finished => {}", totalRows);
        return totalRows;
    }

}
