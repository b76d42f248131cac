/*
 * Adds an Authorization header to outgoing RestTemplate calls between services just before they
 * run. A header already on the request is kept. Otherwise the header of the current inbound
 * request is copied. Failing that, a bearer token for the configured client is taken from
 * AccessTokenProvider.
 */
package com.calnelor.delivery.cloud.secure.component;

import com.calnelor.delivery.cloud.common.util.WebUtils;
import com.calnelor.delivery.cloud.secure.AccessTokenProvider;
import com.calnelor.delivery.cloud.secure.AuthCenterProperties;

import java.io.IOException;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.cloud.client.loadbalancer.LoadBalanced;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.stereotype.Component;

/**
 * 调用rest微服务，拦截并加入accessToken
 *
 */
@Component
@ConditionalOnClass(LoadBalanced.class)//会对loadBalanced的消费端启用
@Order(Ordered.HIGHEST_PRECEDENCE + 510)
public class AccessTokenRequestInterceptor implements ClientHttpRequestInterceptor {

  private static final Logger log = LoggerFactory.getLogger(AccessTokenRequestInterceptor.class);

  @Autowired
  private AuthCenterProperties authCenterProperties;

  @Autowired
  private AccessTokenProvider accessTokenProvider;

  /**
   * 微服务互调，注入访问令牌
   */
  @Override
  public ClientHttpResponse intercept(HttpRequest request, byte[] body,
      ClientHttpRequestExecution execution) throws IOException {
    HttpHeaders headers = request.getHeaders();
    // Checking first means a header the caller set explicitly is never overwritten.
    final boolean noAuthHeader = !headers.containsKey(HttpHeaders.AUTHORIZATION);
    if (noAuthHeader) {
      // 来自请求上下文
      Optional<String> optional = WebUtils.getHttpHeader(HttpHeaders.AUTHORIZATION);
      // The downstream service then receives the same credentials as the inbound call that led to
      // it.
      if (optional.isPresent()) {
        log.trace("从请求上下文AUTHORIZATION头依赖");
        headers.set(HttpHeaders.AUTHORIZATION, optional.get());
      } else {
        String clientId = authCenterProperties.getClientId();
        String clientSecret = authCenterProperties.getClientSecret();
        log.trace("通过默认的clientId设置访问令牌 - {}", clientId);
        // 通过客户端生成token
        accessTokenProvider.getAccessToken(clientId+":"+clientSecret).ifPresent(headers::setBearerAuth);
      }
    }
    // The request always proceeds, whether or not a header was added.
    return execution.execute(request, body);
  }

}
