/*
 * Singleton front for data-dictionary items that delegates to a DataDictLoader bean found lazily
 * in the Spring context. Items are not cached here: each lookup asks the loader for the whole list
 * of a type and then filters it by code or by value. Without a loader bean every lookup is empty.
 */
package com.calnelor.delivery.cloud.common.component;

import com.calnelor.delivery.cloud.common.api.DataDict;
import com.calnelor.delivery.cloud.common.util.SpringUtils;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据字典缓存
 */
public class DataDictCache {

    private static final Logger log = LoggerFactory.getLogger(DataDictCache.class);

    private static volatile DataDictCache instance;

    private DataDictLoader dataDictLoader;

    private DataDictCache() {
    }

    public static DataDictCache getInstance() {
        if (null == instance) {
            synchronized (DataDictCache.class) {
                if (null == instance) {
                    instance = new DataDictCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns an empty list when no loader bean exists. The lookup for the bean is retried on each
     * call until one is found.
     */
    public List<DataDict> getDictItems(String dictType) {
        if (dataDictLoader == null) {
            synchronized (DataDictLoader.class) {
                if (null == dataDictLoader) {
                    dataDictLoader = SpringUtils.getBean(DataDictLoader.class).orElse(null);
                }
            }
        }
        return Optional.ofNullable(dataDictLoader).map(loader -> loader.getDictItems(dictType))
                .orElse(Collections.emptyList());
    }

    public Optional<DataDict> getDictItem(String dictType, String dictCode) {
        // An item whose code is null throws NullPointerException here. When several items match,
        // findAny does not fix which one is returned.
        return getDictItems(dictType).stream().filter(dataDict -> dataDict.getCode().equals(dictCode)).findAny();
    }

    public Optional<DataDict> getDictItemByValue(String dictType, String dictVal) {
        return getDictItems(dictType).stream().filter(dataDict -> dataDict.getValue().equals(dictVal)).findAny();
    }
}
