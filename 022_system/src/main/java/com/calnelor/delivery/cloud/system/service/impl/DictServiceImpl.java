/*
 * Keeps the dictionary table and a cache fed by CacheRefreshEvent in step. At application start,
 * run loads every item and publishes one event covering all type codes. Saves and deletes then
 * each schedule an event for only the touched type code through txEventPublisher. Both paths turn
 * rows into plain maps with toDictMaps, and the per-type refresh rereads getDictItems when its
 * callback runs.
 */
package com.calnelor.delivery.cloud.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Maps;
import com.calnelor.delivery.cloud.common.api.DataDict;
import com.calnelor.delivery.cloud.common.component.CacheRefreshEvent;
import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.system.entity.Dict;
import com.calnelor.delivery.cloud.system.mapper.DictMapper;
import com.calnelor.delivery.cloud.system.service.IDictService;
import com.calnelor.delivery.cloud.transaction.TransactionEventPublisher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 字典表 服务实现类
 * </p>
 *
 */
@Service
public class DictServiceImpl extends ServiceImpl<DictMapper, Dict> implements IDictService, ApplicationRunner {

    @Autowired
    private TransactionEventPublisher txEventPublisher;

    @Override
    public List<Dict> getDictItems(String typeCode) {
        return super.lambdaQuery().eq(DataDict::getTypeCode, typeCode).list();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveDictItem(Dict dict) {
        // refreshCache only registers the callback, and getDictItems runs inside it, so the items
        // sent are read when txEventPublisher fires it, not before saveOrUpdate writes the row.
        refreshCache(dict);
        return saveOrUpdate(dict);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteByDictItemId(Integer dictItemId) {
        // The row is fetched before removeById because its typeCode is needed to pick the cache
        // entry; an unknown id gives null, which refreshCache ignores.
        refreshCache(super.getById(dictItemId));
        return removeById(dictItemId);
    }

    @Override
    public void run(ApplicationArguments args) throws Exception {
        // Groups all rows by type code, e.g. rows with codes A and B under type "sex" become one
        // key "sex" holding a two-element list.
        Map<String, Collection<Dict>> items = super.lambdaQuery().list().stream()
                .collect(Collectors.groupingBy(Dict::getTypeCode, Collectors.toCollection(ArrayList::new)));

        SpringUtils.publishEvent(
                new CacheRefreshEvent("dict.properties", "items", items.entrySet().stream()
                        .collect(Collectors.toMap(Map.Entry::getKey, e -> toDictMaps(e.getValue())))));
    }

    private void refreshCache(Dict dict) {
        // A null item or a blank type code publishes nothing, since there is no key to refresh.
        if (dict == null) return;
        String typeCode = dict.getTypeCode();
        if (StringUtils.isBlank(typeCode)) return;

        txEventPublisher.callAfterCommitAsync(
                () -> SpringUtils.publishEvent(
                                                new CacheRefreshEvent(
                                                        "dict.properties",
                                                        "items",
                                                        typeCode,
                                                        toDictMaps(getDictItems(typeCode))
                                                        )
                        )
        );
    }

    private Collection<Object> toDictMaps(Collection<Dict> dictItems) {
        // Each item becomes a map with the keys code, name, value and fixed; other Dict fields are
        // left out.
        return dictItems.stream().map(dict -> {
            Map<String, Object> itemMap = Maps.newHashMap();
            itemMap.put("code", dict.getCode());
            itemMap.put("name", dict.getName());
            itemMap.put("value", dict.getValue());
            itemMap.put("fixed", dict.getFixed());
            return itemMap;
        }).collect(Collectors.toList());
    }
}
