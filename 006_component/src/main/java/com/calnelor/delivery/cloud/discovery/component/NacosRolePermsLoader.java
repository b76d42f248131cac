package com.calnelor.delivery.cloud.discovery.component;

import com.alibaba.nacos.api.config.ConfigType;
import com.alibaba.nacos.api.config.annotation.NacosConfigurationProperties;
import com.calnelor.delivery.cloud.common.component.CacheRefreshEvent;
import com.calnelor.delivery.cloud.secure.component.RolePermsLoader;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Bound by Spring Boot from roles.properties (group CACHE_GROUP), which the application imports with
 * refresh, so a change there rebinds it; Spring Cloud Alibaba does not read the Nacos annotation.
 * Invalid fields are ignored.
 */
@Component
@NacosConfigurationProperties(autoRefreshed = true, type = ConfigType.PROPERTIES,
    dataId = "roles.properties", groupId = NacosCacheRefreshHandler.GROUP, prefix = "delivery.cloud.cache.roles")
@ConfigurationProperties(prefix = "delivery.cloud.cache.roles", ignoreInvalidFields = true)
public class NacosRolePermsLoader implements RolePermsLoader, InitializingBean {
    @Autowired
    private NacosCacheRefreshListener nacosCacheRefreshListener;

    private Map<String, Collection<String>> perms;

    /**
     * A role with no entry gets no permissions, as do all roles while no perms are bound.
     */
    @Override
    public Collection<String> role2Perms(String roleId) {
        return perms == null ? Collections.emptyList() : perms.getOrDefault(roleId, Collections.emptyList());
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Handles refresh events for dataId "roles.properties" and prop "perms" only.
        nacosCacheRefreshListener.register("roles.properties", "perms", this::updateProperties);
    }

    private Properties updateProperties(Properties existProps, CacheRefreshEvent cacheRefreshEvent) {
        // Applies the event to the current file content under this class's binding prefix.
        return cacheRefreshEvent.refreshProps(existProps, "delivery.cloud.cache.roles");
    }

    public Map<String, Collection<String>> getPerms() {
        return perms;
    }

    public void setPerms(final Map<String, Collection<String>> perms) {
        this.perms = perms;
    }
}
