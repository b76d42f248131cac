/*
 * Health indicator that adds each present company cache, by id and by tax number, as details,
 * copying the cached entries into the report.
 */
package com.calnelor.delivery.cloud.discovery.component;

import com.calnelor.delivery.cloud.common.component.CompanyCache;

import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.stereotype.Component;

@Component("companyHealthIndicator")
public class NacosCompanyHealthIndicator extends AbstractHealthIndicator {
    @Override
    protected void doHealthCheck(Health.Builder builder) throws Exception {
        CompanyCache.getInstance().getIdCacheLoader().getLoadingCache()
            .ifPresent(cid -> builder.withDetails(cid.asMap()) );
        CompanyCache.getInstance().getTaxNoCacheLoader().getLoadingCache()
            .ifPresent(ctn -> builder.withDetails(ctn.asMap()) );
        // Status is up in every case, even when neither cache is present.
        builder.up();
    }
}
