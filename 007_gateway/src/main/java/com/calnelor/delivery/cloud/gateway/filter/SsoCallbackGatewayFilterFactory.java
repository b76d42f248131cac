/*
 * Handles the SSO server's redirect back to the gateway. It trades the code query parameter for an
 * access token, trades the token for a user code, and forwards the request to the service named in
 * the state parameter. Either handler failure, or a state that does not decode to a plain service
 * name, goes to SsoCallbackFailureHandler.logoutTo. On success forwardTo rewrites the path, adds
 * the user code and Basic credentials, and replaces the exchange's route with one pointing at that
 * service through the load balancer.
 */
package com.calnelor.delivery.cloud.gateway.filter;

import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.properties.ClientSecretProperties;
import com.calnelor.delivery.cloud.common.properties.GlobalProperties;
import com.calnelor.delivery.cloud.gateway.component.ISsoTokenUrlHandler;
import com.calnelor.delivery.cloud.gateway.component.ISsoUserInfoHandler;
import com.calnelor.delivery.cloud.gateway.webflux.SsoCallbackFailureHandler;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.gateway.filter.GatewayFilter;
import org.springframework.cloud.gateway.filter.GatewayFilterChain;
import org.springframework.cloud.gateway.filter.factory.AbstractGatewayFilterFactory;
import org.springframework.cloud.gateway.route.Route;
import org.springframework.cloud.gateway.support.ServerWebExchangeUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.stereotype.Component;
import org.springframework.util.Base64Utils;
import org.springframework.util.MultiValueMap;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * sso code filter.
 **/
@Component
@ConditionalOnProperty(prefix = "delivery.cloud.gateway.filter.sso.callback", name = "enabled", havingValue = "true", matchIfMissing = true)
public class SsoCallbackGatewayFilterFactory extends AbstractGatewayFilterFactory<Object> {

  private static final Logger log = LoggerFactory.getLogger(SsoCallbackGatewayFilterFactory.class);

  @Autowired
  private GlobalProperties globalProperties;

  @Autowired
  private ISsoTokenUrlHandler iSsoTokenUrlHandler;

  @Autowired
  private ISsoUserInfoHandler iSsoUserInfoHandler;

  @Autowired
  private SsoCallbackFailureHandler ssoCallbackFailureHandler;

  @Override
  public GatewayFilter apply(Object config) {
    // Both handlers are called synchronously inside the lambda and return a ViewResult, not a
    // Mono. A request without a code parameter passes null on to the token handler.
    return (exchange, chain) -> {
      ServerHttpRequest request = exchange.getRequest();

      // 从url中获取授权码
      final MultiValueMap<String, String> queryParams = request.getQueryParams();
      String authorizationCode = queryParams.getFirst("code");

      ViewResult<String> ssoAccessToken = iSsoTokenUrlHandler.getSsoToken(authorizationCode);
      if (!ssoAccessToken.isOk()) {
        // token 获取失败.
        return ssoCallbackFailureHandler.logoutTo(exchange, chain, ssoAccessToken);
      }

      ViewResult<String> ssoUserCode = iSsoUserInfoHandler.getUserInfo(ssoAccessToken.getData());
      if (!ssoUserCode.isOk()) {
        // user info 获取失败
        return ssoCallbackFailureHandler.logoutTo(exchange, chain, ssoUserCode);
      }

      return forwardTo(exchange, chain, request, ssoUserCode.getData());
    };
  }

  protected Mono<Void> forwardTo(ServerWebExchange exchange, GatewayFilterChain chain,
      ServerHttpRequest request, String ssoUserCode) {
    // current target.
    final String stateParam = request.getQueryParams().getFirst("state");
    String serviceName = null;
    try {
      // state holds the Base64 service name written by SsoRedirectGatewayFilterFactory. A value
      // that is not valid Base64 throws IllegalArgumentException, which leaves serviceName null.
      serviceName = stateParam == null ? null : new String(Base64Utils.decodeFromString(stateParam));
    } catch (IllegalArgumentException e) {
      log.debug("SSO callback state is not Base64 - {}", stateParam);
    }
    // Accepts only letters, digits, underscore and hyphen, so order-svc passes while a/b or x.y
    // fails. This keeps the name usable as one path segment and as the lb host below.
    if (serviceName == null || !serviceName.matches("[\\w-]+")) {
      // a state that names no single service: the failure page, as for a failed token or user
      // info call.
      return ssoCallbackFailureHandler.logoutTo(exchange, chain, ViewResult.validateFailed());
    }

    // forward to target.
    ClientSecretProperties secretProperties = globalProperties.getOauth();
    // The credentials come from GlobalProperties, not SsoOAuth2Properties. encodeBasicAuth
    // Base64-encodes id:secret.
    String encodeBasicAuth = HttpHeaders.encodeBasicAuth(
        secretProperties.getClientId(),
        secretProperties.getClientSecret(), StandardCharsets.UTF_8);

    // With serviceName order-svc, the path becomes /order-svc/sso/redirectTo, and the original
    // query, including code and state, is kept.
    ServerHttpRequest newRequest = request.mutate()
                                          .header("SSO_USER_CODE", ssoUserCode)
                                          .header(HttpHeaders.AUTHORIZATION, "Basic " + encodeBasicAuth)
                                          .path("/" + serviceName + "/sso/redirectTo")
                                          .build();

    // make forward to target.
    Route route = (Route) exchange.getAttribute(ServerWebExchangeUtils.GATEWAY_ROUTE_ATTR);
    Route newRoute = Route.async()
                          .asyncPredicate(route.getPredicate())
                          .filters(route.getFilters())
                          .id(route.getId())
                          .order(route.getOrder())
                          .uri("lb://" + serviceName)
                          .build();
    exchange.getAttributes().put(ServerWebExchangeUtils.GATEWAY_ROUTE_ATTR, newRoute);
    return chain.filter(exchange.mutate().request(newRequest).build());
  }
}
