/*
 * Health indicator for the data dictionary loader: down when no items are bound or the bound map
 * is empty, otherwise up with every dict type and its item list as details.
 */
package com.calnelor.delivery.cloud.discovery.component;

import com.calnelor.delivery.cloud.common.api.DataDict;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.stereotype.Component;

@Component("dictHealthIndicator")
public class NacosDictHealthIndicator extends AbstractHealthIndicator {
    @Autowired
    private NacosDictCacheLoader nacosDictCacheLoader;

    @Override
    protected void doHealthCheck(Health.Builder builder) throws Exception {
        Map<String, List<DataDict>> items = nacosDictCacheLoader.getItems();
        if( items == null || items.isEmpty() ) {
            builder.down();
        } else {
            // The whole map goes into the details, so the report grows with the dictionary.
            builder.withDetails(items).up();
        }
    }
}
