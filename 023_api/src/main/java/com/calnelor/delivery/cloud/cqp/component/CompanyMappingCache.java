package com.calnelor.delivery.cloud.cqp.component;

import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.cqp.domain.CompanyMapping;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;

import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;

/**
 * 公司映射缓存, keyed by Kingdee code. The mappings are the settings
 * delivery.cloud.cqp.company-mappings.{kingdeeCode}.*, read from the application's environment
 * at each lookup, so a refreshed configuration applies at once.
 */
public class CompanyMappingCache {

    public static final String PREFIX = "delivery.cloud.cqp.company-mappings";

    private static volatile CompanyMappingCache instance;

    private CompanyMappingCache() {
    }

    public static CompanyMappingCache getInstance() {
        if (null == instance) {
            synchronized (CompanyMappingCache.class) {
                if (null == instance) {
                    instance = new CompanyMappingCache();
                }
            }
        }
        return instance;
    }

    /**
     * Empty for a null or unknown code, and before the application context is up.
     */
    public Optional<CompanyMapping> getByKingdeeCode(String kingdeeCode) {
        return Optional.ofNullable(kingdeeCode).map(code -> getMappings().get(code));
    }

    protected Map<String, CompanyMapping> getMappings() {
        return SpringUtils.getContext()
                .map(context -> Binder.get(context.getEnvironment())
                        .bind(PREFIX, Bindable.mapOf(String.class, CompanyMapping.class)).orElse(Collections.emptyMap()))
                .orElse(Collections.emptyMap());
    }
}
