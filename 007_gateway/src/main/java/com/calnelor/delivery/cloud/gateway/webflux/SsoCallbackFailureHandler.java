/*
 * Contract for answering a failed SSO callback: an implementation writes the response for the
 * exchange and completes once it is sent.
 */
package com.calnelor.delivery.cloud.gateway.webflux;

import com.calnelor.delivery.cloud.common.api.AjaxResult;

import org.springframework.cloud.gateway.filter.GatewayFilterChain;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

public interface SsoCallbackFailureHandler {

    /**
     * 退出登录
     */
    Mono<Void> logoutTo(ServerWebExchange exchange, GatewayFilterChain chain, AjaxResult ajaxResult);
}
