/*
 * Default message handler: it republishes the received core message as a Spring application event
 * via SealedRecMessagePublisher and turns the publisher's result into the JsonResult that the core
 * handler contract returns.
 */
package com.calnelor.delivery.cloud.tax.api.janus;

import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.handle.IReceiveMsgServiceHandler;
import com.calnelor.delivery.cloud.tax.api.common.ApiResult;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class JanusCoreMsgHandler implements IReceiveMsgServiceHandler {

    @Autowired
    private SealedRecMessagePublisher sealedRecMessagePublisher;

    @Override
    public JsonResult process(com.calnelor.core.common.domain.SealedRecMessage sealedRecMessage) {
        return ApiResult.toJsonResult(sealedRecMessagePublisher.publishEvent(sealedRecMessage));
    }
}
