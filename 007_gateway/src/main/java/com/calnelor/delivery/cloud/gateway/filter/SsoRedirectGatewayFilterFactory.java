/*
 * Answers with a 303 redirect to the SSO authorize page instead of routing the request. The
 * Location URL carries the client id, the response type, a redirect_uri and a state. The
 * redirect_uri is the configured callback with the current query parameters appended. The state
 * holds the Base64 of the third path segment, which SsoCallbackGatewayFilterFactory later decodes
 * as the target service. If the response is already committed, the filter does nothing.
 */
package com.calnelor.delivery.cloud.gateway.filter;

import com.calnelor.delivery.cloud.secure.properties.SsoOAuth2Properties;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.gateway.filter.GatewayFilter;
import org.springframework.cloud.gateway.filter.factory.AbstractGatewayFilterFactory;
import org.springframework.cloud.gateway.support.ServerWebExchangeUtils;
import org.springframework.http.HttpStatus;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.stereotype.Component;
import org.springframework.util.Base64Utils;
import org.springframework.util.StringUtils;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

import reactor.core.publisher.Mono;

/**
 * 网关 sso 重定向.
 **/
@Component
@ConditionalOnProperty(prefix = "delivery.cloud.gateway.filter.sso.redirect", name = "enabled", havingValue = "true", matchIfMissing = true)
public class SsoRedirectGatewayFilterFactory extends AbstractGatewayFilterFactory<Object> {
  private static final Logger log = LoggerFactory.getLogger(SsoRedirectGatewayFilterFactory.class);

  @Autowired
  private SsoOAuth2Properties ssoOAuth2Properties;

  @Override
  public GatewayFilter apply(Object config) {
    return (exchange, chain) -> {
      // Neither branch calls the chain, so a route using this filter never reaches a backend.
      if (exchange.getResponse().isCommitted()) {
        return Mono.empty();
      } else {
        String ssoAuthorizeUrl = getSsoAuthorizeUrl(exchange);
        ServerWebExchangeUtils.setResponseStatus(exchange, HttpStatus.SEE_OTHER);
        exchange.getResponse().getHeaders().set("Location", ssoAuthorizeUrl);
        return exchange.getResponse().setComplete();
      }
    };
  }

  /**
   * 取路径的第三段作为当前系统代码.
   *
   * @param request getRawPath 不包括 query!
   * @return service-code
   */
  protected String getTargetSystem(ServerHttpRequest request) {
    String path = request.getURI().getRawPath();
    // tokenizeToStringArray drops empty segments, so /api/sso/order-svc/login gives [api, sso,
    // order-svc, login] and returns order-svc. A path with fewer than three segments throws
    // ArrayIndexOutOfBoundsException.
    return StringUtils.tokenizeToStringArray(path, "/")[2];
  }

  protected String getSsoAuthorizeUrl(ServerWebExchange exchange) {
    final ServerHttpRequest request = exchange.getRequest();
    final String sTargetSystem = getTargetSystem(request);

    // With the query ?page=2, the callback becomes the configured redirect URI plus page=2, so the
    // request's parameters come back with the SSO callback.
    UriComponents redirectUri = UriComponentsBuilder.fromHttpUrl(ssoOAuth2Properties.getRedirectUri())
        .queryParams(request.getQueryParams())
        .encode(StandardCharsets.UTF_8)
        .build();
    log.trace("sso redirect uri: {}", redirectUri);

    UriComponents authorizeUri = UriComponentsBuilder.fromHttpUrl(ssoOAuth2Properties.getAuthorizeUrl())
        .queryParam("client_id", ssoOAuth2Properties.getClientId())
        .queryParam("response_type", ssoOAuth2Properties.getResponseType())
        .queryParam("redirect_uri", redirectUri.toUriString())
        .queryParam("state", Base64Utils.encodeToString(sTargetSystem.getBytes()))
        .encode(StandardCharsets.UTF_8)
        .build();
    log.trace("sso authorize uri: {}", authorizeUri);
    return authorizeUri.toUriString();
  }
}
