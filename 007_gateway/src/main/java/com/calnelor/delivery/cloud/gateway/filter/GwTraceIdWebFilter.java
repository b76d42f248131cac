/*
 * Runs as the first WebFilter on each request to fix a trace id for logging and for downstream
 * services, and to record the caller-facing URI. It reuses an incoming CLOUD_TRACE_ID header, or
 * else takes an APM trace id or generates one, and stores it in the MDC through TraceUtils. It
 * also adds the GW_ORIGIN_URI header. As a GlobalFilter it only passes the exchange on.
 */
package com.calnelor.delivery.cloud.gateway.filter;

import com.calnelor.delivery.cloud.common.util.TraceUtils;
import com.calnelor.delivery.cloud.common.util.WebUtils;

import java.net.URI;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.gateway.filter.GatewayFilterChain;
import org.springframework.cloud.gateway.filter.GlobalFilter;
import org.springframework.core.Ordered;
import org.springframework.http.HttpHeaders;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.server.WebFilter;
import org.springframework.web.server.WebFilterChain;
import org.springframework.web.util.UriComponentsBuilder;

import reactor.core.publisher.Mono;

/**
 * 网关 trace id 设置.
 **/
@Component
public class GwTraceIdWebFilter implements WebFilter, GlobalFilter, Ordered {
  private static final Logger log = LoggerFactory.getLogger(GwTraceIdWebFilter.class);

  @Override
  public Mono<Void> filter(ServerWebExchange exchange, WebFilterChain chain) {
    final ServerHttpRequest request = exchange.getRequest();
    final URI gwRequestURI = request.getURI();
    final HttpHeaders headers = request.getHeaders();

    if (headers.containsKey("CLOUD_TRACE_ID")) {
      TraceUtils.setMdcTraceId(headers.getFirst("CLOUD_TRACE_ID"));
      log.trace("Gateway Request Header Set TID - {}", gwRequestURI);
    } else {
      TraceUtils.setMdcTraceId(TraceUtils.getApmTraceId().orElseGet(TraceUtils::genMdcTraceId));
      log.trace("Gateway Request Header Set TID from apm or gen mdc - {}", gwRequestURI);
      // 必须再次设置 header, 否则不会传递到后续的服务中(最终目的)
      Optional<String> traceId = TraceUtils.getTraceId();
      if (traceId.isPresent()) {
        // This header is added only when the id came from APM or was generated; an incoming header
        // is already forwarded unchanged.
        ServerHttpRequest serverHttpRequest = request.mutate().header("CLOUD_TRACE_ID", traceId.get()).build();
        exchange = exchange.mutate().request(serverHttpRequest).build();
      }
    }

    if (log.isTraceEnabled()) {
      log.trace("Gateway Request ID -> {}", request.getId());
      log.trace("Gateway Request URI -> {}", gwRequestURI);
      log.trace("Gateway Request Path -> {}", request.getPath());
      log.trace("Gateway Request Query Params -> {}", request.getQueryParams());
      request.getCookies().forEach((name, values) -> log.trace("Gateway Request Cookie -> {}={}", name, values));
      headers.forEach((name, values) -> log.trace("Gateway Request Header -> {}={}", name, values));
    }

    UriComponentsBuilder gwOriginUriBuilder = UriComponentsBuilder.fromUri(gwRequestURI);
    // x-forwarded 基础.
    WebUtils.parseXForwarded(headers.getFirst("X-Forwarded-Proto")).ifPresent(gwOriginUriBuilder::scheme);

    final String gwOriginUri = gwOriginUriBuilder.build().toUriString();
    // Mutates exchange.getRequest() rather than the saved request variable, so the CLOUD_TRACE_ID
    // header added above is kept.
    exchange = exchange.mutate()
                       .request(exchange.getRequest().mutate().header("GW_ORIGIN_URI", gwOriginUri).build())
                       .build();

    // doFinally runs on completion, error or cancel. This clears the thread's MDC trace id so it
    // does not carry over into later work on that thread.
    return chain
        .filter(exchange)
        .doFinally(s -> {
          TraceUtils.clsMdcTraceId();
        });
  }

  @Override
  public Mono<Void> filter(ServerWebExchange exchange, GatewayFilterChain chain) {
    return chain.filter(exchange);
  }

  @Override
  public int getOrder() {
    return Ordered.HIGHEST_PRECEDENCE;
  }
}
