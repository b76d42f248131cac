package com.calnelor.delivery.cloud.tax.api.janus;

import org.springframework.web.client.RestTemplate;

public class JanusCoreSvcMsgHandler extends JanusCoreUrlMsgHandler {

    public JanusCoreSvcMsgHandler(String svcName, RestTemplate restTemplate) {
        super(JanusCoreReceiveMsgServiceHandler.NET_PREFIX + svcName + "/apollo/sealedRecMessage", restTemplate);
    }

}
