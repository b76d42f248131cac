/*
 * Intercepts outgoing RestTemplate requests and adds HTTP Basic credentials, taken as client id
 * and secret from GlobalProperties.getOauth(). It does this only when the request has no
 * Authorization header. With an order of Integer.MIN_VALUE + 550, it sorts after the trace-id
 * interceptor at MIN_VALUE + 500.
 */
package com.calnelor.delivery.cloud.common.client;

import com.calnelor.delivery.cloud.common.properties.ClientSecretProperties;
import com.calnelor.delivery.cloud.common.properties.GlobalProperties;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.stereotype.Component;

@Component
@Order(Integer.MIN_VALUE + 550)
public class RestClientBasicAuthRequestInterceptor implements ClientHttpRequestInterceptor {

  private static final Logger log = LoggerFactory.getLogger(RestClientBasicAuthRequestInterceptor.class);

  @Autowired
  private GlobalProperties globalProperties;

  @Override
  public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
    HttpHeaders httpHeaders = request.getHeaders();

    // Logs only whether an Authorization header exists, never its value.
    log.trace("RestClientBasicAuth::{}", httpHeaders.containsKey(HttpHeaders.AUTHORIZATION));
    // An Authorization header the caller already set, for example through the HttpHeaders
    // overloads, is left untouched.
    if (!httpHeaders.containsKey(HttpHeaders.AUTHORIZATION)) {
      ClientSecretProperties secretProperties = globalProperties.getOauth();
      // username:password
      httpHeaders.setBasicAuth(secretProperties.getClientId(), secretProperties.getClientSecret());
    }
    // Hands the request, possibly changed, to the next interceptor or to the actual HTTP call.
    return execution.execute(request, body);
  }
}
