// Stand-in for the maker's SaaS login settings, bound from calnelor.saas.* (base-host,
// normal-login.username, normal-login.password).
package com.calnelor.core.common.configuration;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties("calnelor.saas")
public class SaaSConfig {

    private String baseHost;

    private NormalLoginConfig normalLogin = new NormalLoginConfig();

    @Data
    public static class NormalLoginConfig {

        private String username;

        private String password;
    }
}
