package com.calnelor.delivery.cloud.tax.api.janus;

import com.calnelor.core.handle.IReceiveMsgServiceHandler;
import com.calnelor.core.handle.ReceiveMsgServiceHandlerFactory;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.api.properties.JanusCoreProperties;

import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class JanusCoreReceiveMsgServiceHandler implements ReceiveMsgServiceHandlerFactory {

    private static final Logger log = LoggerFactory.getLogger(JanusCoreReceiveMsgServiceHandler.class);

    public static final String SVC_PREFIX = "svc://";

    public static final String NET_PREFIX = "http://";

    private Map<String, String> handlers;

    @Autowired
    private RestTemplate restTemplate;

    /**
     * Plain template for http:// handler URLs: the shared one resolves hosts as service names.
     */
    private final RestTemplate netRestTemplate = new RestTemplate();

    @Autowired
    private JanusCoreMsgHandler janusCoreMsgHandler;

    public JanusCoreReceiveMsgServiceHandler(JanusCoreProperties janusCoreProperties) {
        this.handlers = janusCoreProperties.getHandlers();
    }

    @Override
    public IReceiveMsgServiceHandler getHandleBean(String messageType) {
        // A missing handlers map is treated like a missing entry and gives a null URL.
        String sUrl = Objects.isNull(handlers) ?  null : handlers.get(messageType);
        if (StringUtils.startWith(sUrl, NET_PREFIX)) {
            // URL handlers are built on every call; each holds only its URL and template.
            return new JanusCoreUrlMsgHandler(sUrl, netRestTemplate);
        } else if (StringUtils.startWith(sUrl, SVC_PREFIX)) {
            return new JanusCoreSvcMsgHandler(sUrl.substring(SVC_PREFIX.length()), restTemplate);
        }
        return janusCoreMsgHandler;
    }

}
