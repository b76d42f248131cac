// Stand-in for the maker's tenant and gateway settings, bound from calnelor.janus.*.
package com.calnelor.core.common.configuration;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties("calnelor.janus")
public class JanusConfig {

    private String tenantId;

    private String tenantCode;

    private String groupFlag;

    private Http http = new Http();

    private Tcp tcp = new Tcp();

    @Data
    public static class Http {

        /** URL every gateway request is sent to. */
        private String baseHost;

        /** Sent as the Authentication header. */
        private String authentication;

        private JanusActionConfig action = new JanusActionConfig();
    }

    @Data
    public static class Tcp {

        private String customerNo;
    }
}
