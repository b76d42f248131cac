package com.calnelor.delivery.cloud.discovery.component;

import com.alibaba.nacos.api.config.ConfigType;
import com.alibaba.nacos.api.config.annotation.NacosConfigurationProperties;
import com.calnelor.delivery.cloud.common.api.DataDict;
import com.calnelor.delivery.cloud.common.component.CacheRefreshEvent;
import com.calnelor.delivery.cloud.common.component.DataDictLoader;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Bound by Spring Boot from dict.properties (group CACHE_GROUP), which the application imports with
 * refresh, so a change there rebinds it; Spring Cloud Alibaba does not read the Nacos annotation.
 * Invalid fields are ignored.
 */
@Component
@NacosConfigurationProperties(autoRefreshed = true, type = ConfigType.PROPERTIES,
    dataId = "dict.properties", groupId = NacosCacheRefreshHandler.GROUP, prefix = "delivery.cloud.cache.dict")
@ConfigurationProperties(prefix = "delivery.cloud.cache.dict", ignoreInvalidFields = true)
public class NacosDictCacheLoader implements DataDictLoader, InitializingBean {
    @Autowired
    private NacosCacheRefreshListener nacosCacheRefreshListener;

    private Map<String, List<DataDict>> items;

    /**
     * Unknown dict types give an empty list, as do all types while no items are bound.
     */
    @Override
    public List<DataDict> getDictItems(String dictType) {
        return items == null ? Collections.emptyList() : items.getOrDefault(dictType, Collections.emptyList());
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Handles refresh events for dataId "dict.properties" and prop "items" only.
        nacosCacheRefreshListener.register("dict.properties", "items", this::updateProperties);
    }

    private Properties updateProperties(Properties existProps, CacheRefreshEvent cacheRefreshEvent) {
        // Applies the event to the current file content under this class's binding prefix.
        return cacheRefreshEvent.refreshProps(existProps, "delivery.cloud.cache.dict");
    }

    public Map<String, List<DataDict>> getItems() {
        return items;
    }

    public void setItems(final Map<String, List<DataDict>> items) {
        this.items = items;
    }
}
