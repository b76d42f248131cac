/*
 * Supplies data-dictionary items by type to DataDictCache. The constants name a prefix, data id
 * and property for dictionary data held as properties.
 */
package com.calnelor.delivery.cloud.common.component;

import com.calnelor.delivery.cloud.common.api.DataDict;

import java.util.List;

/**
 * 数据字典加载器
 */
public interface DataDictLoader {

    String PREFIX = "delivery.cloud.cache.dict";
    String DATA_ID = "dict.properties";
    String PROP = "items";

    List<DataDict> getDictItems(String type);

}
