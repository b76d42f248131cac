/*
 * Exposes a read-only Spring Boot actuator endpoint with id nacosCompany that reports what the
 * CompanyCache singleton currently holds, in two caches, one by company id and one by tax number.
 */
package com.calnelor.delivery.cloud.discovery.component;

import com.calnelor.delivery.cloud.common.component.CompanyCache;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.actuate.endpoint.annotation.Endpoint;
import org.springframework.boot.actuate.endpoint.annotation.ReadOperation;
import org.springframework.stereotype.Component;

@Component
@Endpoint(id = "nacosCompany")
public class NacosCompanyCacheEndpoint {

    @ReadOperation
    public Map<String, Object> nacosCompany() throws Exception {
        Map<String, Object> details = new HashMap<>();
        // Each key is added only if its loader's cache is present, so the map may lack cid, taxNo
        // or both.
        CompanyCache.getInstance().getIdCacheLoader().getLoadingCache().ifPresent(cid -> details.put("cid", cid.asMap()));
        CompanyCache.getInstance().getTaxNoCacheLoader().getLoadingCache().ifPresent(ctn -> details.put("taxNo", ctn.asMap()));
        return details;
    }
}
