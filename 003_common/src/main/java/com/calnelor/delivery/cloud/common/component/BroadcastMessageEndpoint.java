/*
 * Actuator endpoint "broadcast" that receives messages sent by BroadcastMessagePublisher and
 * republishes them as local application events. Write and delete operations share one routing
 * rule. A destination that is blank or "*" reaches every service, while a named destination
 * reaches only the service whose application name matches it, ignoring case. A message for another
 * service is dropped with only a debug log.
 */
package com.calnelor.delivery.cloud.common.component;

import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;

import java.util.Map;

import org.apache.groovy.util.Maps;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.actuate.endpoint.annotation.DeleteOperation;
import org.springframework.boot.actuate.endpoint.annotation.Endpoint;
import org.springframework.boot.actuate.endpoint.annotation.ReadOperation;
import org.springframework.boot.actuate.endpoint.annotation.Selector;
import org.springframework.boot.actuate.endpoint.annotation.WriteOperation;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;

/**
 * 广播消息接收端点
 */
@Component
@Endpoint(id = "broadcast")
public class BroadcastMessageEndpoint {

    private static final Logger log = LoggerFactory.getLogger(BroadcastMessageEndpoint.class);

    /**
     * Reports this instance's application name mapped to its port, in a one-entry map.
     */
    @ReadOperation(produces = MediaType.APPLICATION_JSON_VALUE)
    public Map<String, String> read() {
        return Maps.of(SpringUtils.getAppName(), SpringUtils.getAppPort());
    }

    /**
     * Parameters come from the JSON body that the publisher's non-DELETE branch sends, with keys
     * destination, evt and msg.
     */
    @WriteOperation(produces = MediaType.APPLICATION_JSON_VALUE)
    public void change(String destination, String evt, String msg) {
        // A null or blank destination becomes "*", so it matches every service. Example:
        // destination "Order" reaches a service named "order".
        if (StringUtils.blankToDefault(destination, "*").equals("*")
                || SpringUtils.getAppName().equalsIgnoreCase(destination)) {
            log.debug("broadcast change message publish: [{}]{} >> {}", destination, evt, msg);
            SpringUtils.publishEvent(new BroadcastMessage(BroadcastMessageOperate.CHANGE, evt, msg));
        } else {
            log.debug("broadcast change message ignored: [{}]{} >> {}", destination, evt, msg);
        }
    }

    /**
     * Destination and evt are read from the two path segments after /broadcast, and msg from the
     * query string, matching the URL the publisher builds for DELETE.
     */
    @DeleteOperation(produces = MediaType.APPLICATION_JSON_VALUE)
    public void delete(@Selector String destination, @Selector String evt, String msg) {
        if (StringUtils.blankToDefault(destination, "*").equals("*")
                || SpringUtils.getAppName().equalsIgnoreCase(destination)) {
            log.debug("broadcast delete message publish: [{}]{} >> {}", destination, evt, msg);
            SpringUtils.publishEvent(new BroadcastMessage(BroadcastMessageOperate.DELETE, evt, msg));
        } else {
            log.debug("broadcast delete message ignored: [{}]{} >> {}", destination, evt, msg);
        }
    }

}
