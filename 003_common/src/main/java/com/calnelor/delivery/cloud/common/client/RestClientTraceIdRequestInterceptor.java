/*
 * Copies the trace id that TraceUtils holds for the current context into a CLOUD_TRACE_ID header
 * on each outgoing request. This lets the called service see the same id. With an order of
 * Integer.MIN_VALUE + 500, it sorts ahead of the Basic auth interceptor.
 */
package com.calnelor.delivery.cloud.common.client;

import com.calnelor.delivery.cloud.common.util.TraceUtils;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.stereotype.Component;

@Component
@Order(Integer.MIN_VALUE + 500)
public class RestClientTraceIdRequestInterceptor implements ClientHttpRequestInterceptor {
  private static final Logger log = LoggerFactory.getLogger(RestClientTraceIdRequestInterceptor.class);

  @Override
  public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
    HttpHeaders headers = request.getHeaders();
    // A trace id the caller already placed on the request is kept and is not overwritten.
    if(!headers.containsKey("CLOUD_TRACE_ID")){
      log.trace("获取当前上下文的TID并设置到目标请求头 - {}", request.getURI());
      // When TraceUtils returns an empty Optional, no header is added and the request is still
      // sent.
      TraceUtils.getTraceId().ifPresent(traceId -> headers.set("CLOUD_TRACE_ID", traceId));
    }
    return execution.execute(request, body);
  }

}
