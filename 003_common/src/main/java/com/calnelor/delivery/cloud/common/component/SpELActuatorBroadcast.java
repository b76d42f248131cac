/*
 * Takes broadcast messages whose event type is spel, evaluates their text as a SpEL expression
 * against the Spring application context, and logs the result as JSON.
 */
package com.calnelor.delivery.cloud.common.component;

import com.calnelor.delivery.cloud.common.aop.SpELContext;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.SpringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class SpELActuatorBroadcast {
    private static final Logger log = LoggerFactory.getLogger(SpELActuatorBroadcast.class);

    @EventListener(condition = "#broadcastMessage.evt=='spel'")
    public void handleBroadcastMessage(BroadcastMessage broadcastMessage) {
        log.info("Received broadcast => {}", broadcastMessage);
        // When SpringUtils has no application context, null is passed in its place.
        SpELContext spELContext = new SpELContext(SpringUtils.getContext().orElse(null));
        Object value = spELContext.getValue(broadcastMessage.getMsg());
        log.info("Received broadcast => {}", JsonUtils.toJson(value));
    }
}
