// Stand-in for the maker's gateway client bean: each call is one request to the gateway, with the
// reply text as data.
package com.calnelor.core.common.utils;

import com.calnelor.core.common.configuration.JanusConfig;
import com.calnelor.core.common.domain.JanusRequest;
import com.calnelor.core.common.domain.JsonResult;

import org.springframework.stereotype.Component;

@Component
public class ApolloClientUtils {

    private final JanusConfig janusConfig;

    public ApolloClientUtils(JanusConfig janusConfig) {
        this.janusConfig = janusConfig;
    }

    public JsonResult<String> sendMsg(JanusRequest request) {
        return GatewayHttp.exchange(janusConfig, "POST", request);
    }

    public JsonResult<String> sendHttpMsg(JanusRequest request) {
        return GatewayHttp.exchange(janusConfig, "POST", request);
    }

    /** No body; others go into the query string. */
    public JsonResult<String> sendHttpGetMsg(JanusRequest request) {
        return GatewayHttp.exchange(janusConfig, "GET", request);
    }
}
