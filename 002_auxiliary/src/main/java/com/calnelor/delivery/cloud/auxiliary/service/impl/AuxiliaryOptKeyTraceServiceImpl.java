/*
 * Records keyed trace rows for business operations, and reads or deletes them. A trace is built
 * from a data map and an operation name. The configured key fields are joined into its key, and
 * the configured extra fields are copied onto it. Missing creation time, trace id and sequence are
 * filled in before the row is saved. The sequence orders the rows of one operation and key, so
 * diffExtra can pair a trace with the one saved just before it and compare their extra JSON.
 * Removal goes by id when one is given, and otherwise by operation, key and a creation time range,
 * in repeated limited batches.
 */
package com.calnelor.delivery.cloud.auxiliary.service.impl;

import cn.hutool.core.util.ArrayUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.calnelor.delivery.cloud.auxiliary.domain.OptKeyTrace;
import com.calnelor.delivery.cloud.auxiliary.domain.OptKeyTraceExample;
import com.calnelor.delivery.cloud.auxiliary.properties.OptKeyTraceProperties;
import com.calnelor.delivery.cloud.auxiliary.service.AuxiliaryOptKeyTraceService;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.component.EntityDomainExtra;
import com.calnelor.delivery.cloud.common.properties.GlobalProperties;
import com.calnelor.delivery.cloud.common.util.DateUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.MapUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.common.util.TraceUtils;
import com.calnelor.delivery.cloud.gen.commons.entity.OptKeyTraceEntity;
import com.calnelor.delivery.cloud.gen.commons.service.IOptKeyTraceService;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 业务追踪辅助服务实现
 *
 */
@Service
public class AuxiliaryOptKeyTraceServiceImpl implements AuxiliaryOptKeyTraceService {
    private final static Logger log = LoggerFactory.getLogger(AuxiliaryOptKeyTraceServiceImpl.class);
    @Autowired
    private GlobalProperties globalProperties;
    @Autowired
    private OptKeyTraceProperties optKeyTraceProperties;
    @Autowired
    private IOptKeyTraceService iOptKeyTraceService;

    /**
     * Every overload ends here, so any entity saved through this service gets a creation time, a
     * trace id and a sequence; values that are already set are kept.
     */
    @Override
    public OptKeyTraceEntity saveEntityExtra(OptKeyTraceEntity entity) {
        if (entity.getCreateTime() == null) {
            entity.setCreateTime(LocalDateTime.now());
        }
        String tid = entity.getTid();
        // A blank trace id takes the current trace id if there is one, and otherwise a new one
        // from TraceUtils.genMdcTraceId.
        if (StringUtils.isBlank(tid)) {
            entity.setTid(TraceUtils.getTraceId().orElseGet(TraceUtils::genMdcTraceId));
        }
        // The sequence defaults to the current epoch milliseconds, and diffExtra sorts rows by it,
        // so rows saved later normally sort later.
        if (entity.getSeq() == null) {
            entity.setSeq(System.currentTimeMillis());
        }
        iOptKeyTraceService.save(entity);
        return entity;
    }

    @Override
    public OptKeyTraceEntity saveEntityExtra(Map<String, Object> dataMap, String optKeyName) {
        return saveEntityExtra(new OptKeyTraceEntity(), dataMap, optKeyName);
    }

    /**
     * The operation is set first because expandOptExtra looks up its extra field list through
     * entity.getOpt().
     */
    @Override
    public OptKeyTraceEntity saveEntityExtra(OptKeyTraceEntity entity, Map<String, Object> dataMap, String optKeyName) {
        entity.setOpt(optKeyName);
        entity.setKey(expandOptKey(dataMap, optKeyName));
        return saveEntityExtra(expandOptExtra(entity, dataMap));
    }

    /**
     * Builds the key from the values of the fields configured under optKeyName, taken in
     * configured order and joined with '-'. With fields a and b holding 7 and x, the key is 7-x;
     * an absent field adds the text null.
     */
    protected String expandOptKey(Map<String, Object> dataMap, String optKeyName) {
        StringJoiner joiner = new StringJoiner("-");
        String[] optKeys = optKeyTraceProperties.getOptKeys().get(optKeyName);
        Stream.of(optKeys).forEach(key -> joiner.add(String.valueOf(dataMap.get(key))));
        return joiner.toString();
    }

    /**
     * Wraps the entity in EntityDomainExtra and hands it the whole data map, with a filter that
     * accepts only the names listed in the extra configuration for the entity's operation.
     */
    protected OptKeyTraceEntity expandOptExtra(OptKeyTraceEntity entity, Map<String, Object> dataMap) {
        EntityDomainExtra<OptKeyTraceEntity> extra = new EntityDomainExtra<>(entity);
        String[] extraKeys = optKeyTraceProperties.getOptExtra().get(entity.getOpt());
        extra.extraByMap((entityObj, name, value) -> ArrayUtil.contains(extraKeys, name), dataMap);
        return extra.toEntityObj();
    }

    @Override
    public JSONObject[] diffExtra(OptKeyTrace optKeyTrace) {
        return diffExtra(optKeyTrace.getOpt(), optKeyTrace.getKey(), optKeyTrace.getTid());
    }

    /**
     * Loads every row with this operation and key and sorts them by sequence, ascending. The first
     * row whose trace id matches becomes the new side, and the row just before it becomes the old
     * side.
     */
    @Override
    public JSONObject[] diffExtra(String opt, String key, String tid) {
        OptKeyTraceEntity oldEntity = null;
        OptKeyTraceEntity newEntity = null;
        OptKeyTraceEntity[] entities = iOptKeyTraceService.lambdaQuery()
                .eq(OptKeyTraceEntity::getOpt, opt)
                .eq(OptKeyTraceEntity::getKey, key)
                .list().toArray(new OptKeyTraceEntity[0]);
        Arrays.sort(entities, Comparator.comparing(OptKeyTraceEntity::getSeq));
        for (int i = 0; i < entities.length; i++) {
            if (entities[i].getTid().equals(tid)) {
                newEntity = entities[i];
                // The earliest row has no predecessor, so the old side stays null and later
                // becomes an empty JSON object.
                if (i > 0) {
                    oldEntity = entities[i - 1];
                }
                break;
            }
        }
        // Both sides are non-null from here on; if no row matched the trace id, both are empty
        // objects when handed to MapUtils.diff and returned as old, new.
        JSONObject oldExtraData = wrapExtra(oldEntity);
        JSONObject newExtraData = wrapExtra(newEntity);
        MapUtils.diff(oldExtraData, newExtraData);
        return new JSONObject[]{oldExtraData, newExtraData};
    }

    /**
     * Blank extra data is trimmed to null and non-blank data is parsed as a JSONObject. A missing
     * entity, blank text or an empty parse result each falls through to a new empty object.
     */
    protected JSONObject wrapExtra(OptKeyTraceEntity entity) {
        return Optional.ofNullable(entity)
                .map(e -> StringUtils.trimToNull(entity.getExtraData()))
                .flatMap(extraData -> JsonUtils.toBean(extraData, JSONObject.class))
                .orElseGet(JSONObject::new);
    }

    /**
     * A non-null, non-zero id deletes that single row and returns the boolean from removeById. A
     * null or zero id switches to the condition-based batch delete.
     */
    @Override
    public AjaxResult removeByExample(OptKeyTraceExample optKeyTraceExample) {
        Long exampleId = optKeyTraceExample.getId();
        if (exampleId != null && exampleId != 0) {
            boolean affectedRows = iOptKeyTraceService.removeById(exampleId);
            return ViewResult.success().data(affectedRows);
        } else {
            return doBatchRemove(optKeyTraceExample);
        }
    }

    private AjaxResult doBatchRemove(OptKeyTraceExample optKeyTraceExample) {
        StringJoiner errors = new StringJoiner(", ");
        String opt = optKeyTraceExample.getOpt();
        String key = optKeyTraceExample.getKey();
        String cleanTime = optKeyTraceExample.getCleanTime();
        log.debug("opt key clean starting: [{}]{}->{}", cleanTime, opt, key);
        LambdaQueryWrapper<OptKeyTraceEntity> lambdaQuery = Wrappers.lambdaQuery(OptKeyTraceEntity.class);
        // A blank opt, key or cleanTime is refused, so no delete goes without all three conditions.
        if (StringUtils.isBlank(opt)) {
            errors.add("操作码");
        } else {
            lambdaQuery.eq(OptKeyTraceEntity::getOpt, opt);
        }
        if (StringUtils.isBlank(key)) {
            errors.add("关键字");
        } else {
            lambdaQuery.eq(OptKeyTraceEntity::getKey, key);
        }
        if (StringUtils.isBlank(cleanTime)) {
            errors.add("清理时间");
        } else {
            // The range is written start~end, so 'a~b' gives the two bounds for a between on
            // creation time. A value with no '~' or with more than one is refused at once, even
            // before a blank opt or key is reported.
            String[] aCleanTime = cleanTime.split("~");
            if (aCleanTime.length != 2) {
                return ViewResult.validateFailed("无效的清理时间");
            }
            lambdaQuery.between(OptKeyTraceEntity::getCreateTime,
                    DateUtils.toLocalDateTime(aCleanTime[0]),
                    DateUtils.toLocalDateTime(aCleanTime[1]));
        }
        // The labels of all blank fields are joined with ', ' into one message.
        if (errors.length() > 0) {
            return ViewResult.validateFailed(errors + "不能为空");
        }
        // Each delete is capped at removeBatchSize rows by a SQL limit. The same wrapper is reused
        // until a pass reports no row removed, so a large range is cleared in several smaller
        // statements.
        lambdaQuery.last(" limit " + globalProperties.getRemoveBatchSize());
        boolean affectedRows;
        do {
            log.debug("opt key clearing: [{}]{}->{}", cleanTime, opt, key);
            affectedRows = iOptKeyTraceService.remove(lambdaQuery);
            log.debug("opt key deleted affected: [{}]{}->{} >> {}", cleanTime, opt, key, affectedRows);
        } while (affectedRows);
        log.debug("opt key clean finished: [{}]{}->{}", cleanTime, opt, key);
        return ViewResult.success();

    }
}
