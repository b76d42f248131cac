/*
 * Publishes a read-only actuator endpoint with id nacosRolePerms that reports the permission
 * strings per key held by the injected NacosRolePermsLoader.
 */
package com.calnelor.delivery.cloud.discovery.component;

import java.util.Collection;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.endpoint.annotation.Endpoint;
import org.springframework.boot.actuate.endpoint.annotation.ReadOperation;
import org.springframework.stereotype.Component;

@Component
@Endpoint(id = "nacosRolePerms")
public class NacosRoleCacheEndpoint {

    @Autowired
    private NacosRolePermsLoader nacosRolePermsLoader;

    @ReadOperation
    public Map<String, Collection<String>> nacosRolePerms() throws Exception {
        // The loader's map is returned as is, without copying here.
        return nacosRolePermsLoader.getPerms();
    }
}
