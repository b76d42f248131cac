/*
 * Takes a BroadcastMessage from the JSON request body and hands it to
 * BroadcastMessagePublisher.change together with a destination. The destination is either the
 * literal "*" or a path segment. Each endpoint returns the same success result once change
 * returns. Any exception from the publisher propagates, and no success result is sent.
 */
package com.calnelor.delivery.cloud.common.controller;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.component.BroadcastMessage;
import com.calnelor.delivery.cloud.common.component.BroadcastMessagePublisher;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Exposes the broadcast publisher over HTTP and answers with a success result. Servlet applications
 * only: the gateway (WebFlux) publishes through its BroadcastMessageRouter.
 */
@RestController
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
@Api(tags = "广播消息控制器")
@RequestMapping("/broadcast/")
public class BroadcastMessageController {

    private static final Logger log = LoggerFactory.getLogger(BroadcastMessageController.class);

    @Autowired
    private BroadcastMessagePublisher broadcastMessagePublisher;

    @PostMapping("/publish")
    @ApiOperation("发布消息到所有服务器")
    public AjaxResult publish(@RequestBody BroadcastMessage broadcastMessage) {
        // The "*" destination is how the all-servers endpoint addresses every server, so the
        // publisher must accept it as the wildcard.
        broadcastMessagePublisher.change(broadcastMessage, "*");
        return ViewResult.success();
    }

    @PostMapping("/publish/{destination}")
    @ApiOperation("发布消息到目标服务器")
    public AjaxResult publish(@PathVariable String destination, @RequestBody BroadcastMessage broadcastMessage) {
        // The path segment is passed through unchecked; any destination validation is left to the
        // publisher.
        broadcastMessagePublisher.change(broadcastMessage, destination);
        return ViewResult.success();
    }
}
