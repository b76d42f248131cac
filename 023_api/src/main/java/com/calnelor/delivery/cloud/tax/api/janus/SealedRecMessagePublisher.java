/*
 * Republishes a received core message as a Spring application event, which reaches @EventListener
 * methods that take that type, such as SealedRecMessageDispatcher.
 */
package com.calnelor.delivery.cloud.tax.api.janus;

import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * 发布事件.
 */
@Component
public class SealedRecMessagePublisher {

    @Autowired
    private ApplicationEventPublisher applicationEventPublisher;

    public GlobalResult publishEvent(com.calnelor.core.common.domain.SealedRecMessage sealedRecMessage) {
        applicationEventPublisher.publishEvent(sealedRecMessage);
        // Success only means that publishEvent returned; handler results are not consulted.
        return ViewResult.success();
    }
}
