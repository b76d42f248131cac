/*
 * Exposes one POST endpoint, /apollo/sealedRecMessage, that binds the request body to a
 * SealedRecMessage. It passes the message straight to SealedRecMessagePublisher and returns the
 * publisher's GlobalResult unchanged.
 */
package com.calnelor.delivery.cloud.tax.api.controller;

import com.calnelor.core.common.domain.SealedRecMessage;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessagePublisher;

import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("apollo")
@ApiOperation("平台消息控制器")
public class SealedRecMessageController {

    @Autowired
    private SealedRecMessagePublisher sealedRecMessagePublisher;

    @PostMapping("/sealedRecMessage")
    @ApiOperation("处理集成平台下发的消息")
    @PreAuthorize("hasAuthority('apollo:sealedrecmessage:handle')")
    public GlobalResult handleSealedRecMessage(@RequestBody final SealedRecMessage sealedRecMessage) {
        return sealedRecMessagePublisher.publishEvent(sealedRecMessage);
    }
}
