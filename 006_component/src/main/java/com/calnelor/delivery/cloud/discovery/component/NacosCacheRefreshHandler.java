/*
 * Callback that takes a config file's current properties and a refresh event and returns the
 * properties to publish under CACHE_GROUP.
 */
package com.calnelor.delivery.cloud.discovery.component;

import com.calnelor.delivery.cloud.common.component.CacheRefreshEvent;

import java.util.Properties;

@FunctionalInterface
public interface NacosCacheRefreshHandler {
    String GROUP = "CACHE_GROUP";

    Properties update(Properties existProps, CacheRefreshEvent cacheRefreshEvent);
}
