/*
 * Health indicator for the role permission loader: down when no perms are bound or the map is
 * empty, otherwise up with each role and its permissions as details.
 */
package com.calnelor.delivery.cloud.discovery.component;

import java.util.Collection;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.stereotype.Component;

@Component("roleHealthIndicator")
public class NacosRoleHealthIndicator extends AbstractHealthIndicator {
    @Autowired
    private NacosRolePermsLoader nacosRolePermsLoader;

    @Override
    protected void doHealthCheck(Health.Builder builder) throws Exception {
        Map<String, Collection<String>> perms = nacosRolePermsLoader.getPerms();
        // An empty map counts as down, just like a map never bound.
        if( perms == null || perms.isEmpty() ) {
            builder.down();
        } else {
            builder.withDetails(perms).up();
        }
    }
}
