/*
 * Publishes a read-only actuator endpoint with id nacosDict that shows the data dictionary entries
 * held by the injected NacosDictCacheLoader, grouped under string keys.
 */
package com.calnelor.delivery.cloud.discovery.component;

import com.calnelor.delivery.cloud.common.api.DataDict;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.endpoint.annotation.Endpoint;
import org.springframework.boot.actuate.endpoint.annotation.ReadOperation;
import org.springframework.stereotype.Component;

@Component
@Endpoint(id = "nacosDict")
public class NacosDictCacheEndpoint {

    @Autowired
    private NacosDictCacheLoader nacosDictCacheLoader;

    @ReadOperation
    public Map<String, List<DataDict>> nacosDict() throws Exception {
        // This method passes the loader's map straight through, with no copying or filtering.
        return nacosDictCacheLoader.getItems();
    }
}
