/*
 * Adds the admin UI's assets and login paths, resolved under the admin server context path, to the
 * permit-all properties before handing back the inherited ignore patterns.
 */
package com.calnelor.delivery.cloud.sba.customizer;

import com.calnelor.delivery.cloud.security.customizer.AuthorizeRequestsCustomizer;

import de.codecentric.boot.admin.server.config.AdminServerProperties;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SBAdminAuthorizeRequestsCustomizer extends AuthorizeRequestsCustomizer {

    @Autowired
    private AdminServerProperties adminServer;

    @Override
    protected String[] getIgnorePatterns() {
        List<String> sbaUris = Arrays.asList(
                adminServer.path("/assets/**"),
                adminServer.path("/login")
        );
        // This is registered under the key sbaUris before delegating, so any use of these
        // properties by the superclass sees the admin paths.
        super.antMatcherProperties.getPermitAll().put("sbaUris", sbaUris);
        return super.getIgnorePatterns();
    }
}
