/*
 * Lets whitelisted paths through untouched and requires an access token on every other request.
 * The token is looked up in the Authorization header, then the bearerAccessToken query parameter,
 * then the bearerAccessToken cookie, and is normalized by JwtParser. The principal decoded from it
 * goes downstream as the GW_JWT_UN header. When no token is found, GwSystemException is thrown
 * directly instead of being returned as an error Mono.
 */
package com.calnelor.delivery.cloud.gateway.filter;

import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.gateway.exception.GwSystemException;
import com.calnelor.delivery.cloud.secure.component.SecurityAuthorizeAntMatcher;
import com.calnelor.delivery.cloud.secure.jjwt.JwtParser;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2Jwt;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2Principal;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.gateway.filter.GatewayFilterChain;
import org.springframework.cloud.gateway.filter.GlobalFilter;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpCookie;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * 网关 JWT 过滤器.
 **/
@Order(100)
@Component
public class GwJwtAuthGlobalFilter implements GlobalFilter {
  private static final Logger log = LoggerFactory.getLogger(GwJwtAuthGlobalFilter.class);

  @Autowired
  private OAuth2Jwt oAuth2Jwt;

  @Autowired
  private JwtParser jwtParser;

  @Autowired
  private SecurityAuthorizeAntMatcher securityAuthorizeAntMatcher;

  @Override
  public Mono<Void> filter(ServerWebExchange exchange, GatewayFilterChain chain) {
    String currentUrl = exchange.getRequest().getURI().getPath();
    // Paths matched by SecurityAuthorizeAntMatcher skip all token checks, including the header
    // rewriting below.
    if (securityAuthorizeAntMatcher.match(currentUrl)) {
      return chain.filter(exchange);
    }

    // 依次从 header、query、cookie 获取 token
    Optional<String> accessTokenOptional = getAccessToken(exchange);
    if (accessTokenOptional.isPresent()) {
      String accessToken = accessTokenOptional.get();
      // If the token yields no principal, a new empty OAuth2Principal is used and the request
      // still proceeds. GW_JWT_UN then carries whatever that empty principal returns as its
      // username.
      OAuth2Principal principal = oAuth2Jwt.getPrincipal(accessToken).orElseGet(OAuth2Principal::new);

      ServerWebExchange webExchange = wrapHeader(exchange, principal, accessToken);
      return chain.filter(webExchange);
    }

    throw new GwSystemException(ResultCode.AUTHORIZATION_HEADER_IS_EMPTY);
  }

  /**
   * Each source is tried only when the previous one is blank. For example, a blank header with
   * ?bearerAccessToken=abc gives abc even if a cookie is also present.
   */
  private Optional<String> getAccessToken(ServerWebExchange exchange) {
    String authorization = exchange.getRequest().getHeaders().getFirst("Authorization");
    if (StringUtils.isBlank(authorization)) {
      authorization = exchange.getRequest().getQueryParams().getFirst("bearerAccessToken");
      if (StringUtils.isBlank(authorization)) {
        HttpCookie cookieValue = exchange.getRequest().getCookies().getFirst("bearerAccessToken");
        authorization = (cookieValue == null) ? null : cookieValue.getValue();
      }
    }
    return jwtParser.getAccessToken(authorization);
  }

  private ServerWebExchange wrapHeader(ServerWebExchange serverWebExchange, OAuth2Principal principal, String accessToken) {
    // 将现在的request，添加当前身份
    ServerHttpRequest request = serverWebExchange.getRequest();
    ServerHttpRequest.Builder builder = request.mutate().header("GW_JWT_UN", principal.getUsername());
    String authHead = request.getHeaders().getFirst("Authorization");
    // A header that already starts with Bearer, in any letter case, is left alone. Otherwise,
    // including when the token came from the query or a cookie, the Authorization header is set to
    // Bearer plus the parsed token.
    if (!org.apache.commons.lang3.StringUtils.startsWithIgnoreCase(authHead, "Bearer")) {
      builder = builder.header("Authorization", "Bearer " + accessToken);
    }
    return serverWebExchange.mutate().request(builder.build()).build();
  }
}
