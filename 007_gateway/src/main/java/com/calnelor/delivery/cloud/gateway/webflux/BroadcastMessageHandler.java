/*
 * Publishes a broadcast message through the gateway. The JSON body is read as a BroadcastMessage
 * and handed, together with the destination taken from the path, to
 * BroadcastMessagePublisher.change on a bounded-elastic thread. The caller gets
 * ViewResult.success() only after that call returns.
 */
package com.calnelor.delivery.cloud.gateway.webflux;

import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.component.BroadcastMessage;
import com.calnelor.delivery.cloud.common.component.BroadcastMessagePublisher;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

/**
 * 广播消息处理: the gateway's counterpart of 003 BroadcastMessageController.
 */
@Component
public class BroadcastMessageHandler {

    @Autowired
    private BroadcastMessagePublisher broadcastMessagePublisher;

    /**
     * then() subscribes to the OK response only once the body Mono completes. An empty body skips
     * change() and still answers success. If change() throws, the error replaces the success
     * response.
     */
    public Mono<ServerResponse> publish(ServerRequest request) {
        // "/logistics" -> "logistics"; none -> "", which the publisher sends as "*" (every server)
        String destination = request.pathVariable("destination").replace("/", "");
        // 发布是阻塞调用 (also this gateway's own /actuator/broadcast): off the event loop
        return request.bodyToMono(BroadcastMessage.class)
                .publishOn(Schedulers.boundedElastic())
                .doOnNext(broadcastMessage -> broadcastMessagePublisher.change(broadcastMessage, destination))
                .then(ServerResponse.ok().bodyValue(ViewResult.success()));
    }
}
