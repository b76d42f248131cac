/*
 * Adds the current trace id as the CLOUD_TRACE_ID header to outgoing client HTTP requests, then
 * passes each request on unchanged otherwise.
 */
package com.calnelor.delivery.cloud.common.component;

import com.calnelor.delivery.cloud.common.util.TraceUtils;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.stereotype.Component;

/**
 * TraceID自动传递的拦截器.
 * 取出当前上下文的TraceID放入自定义传递的Header CLOUD_TRACE_ID
 */
@Component
@Order(Ordered.HIGHEST_PRECEDENCE + 500)
public class MyTraceIdRequestInterceptor implements ClientHttpRequestInterceptor {

    private static final Logger log = LoggerFactory.getLogger(MyTraceIdRequestInterceptor.class);

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        HttpHeaders headers = request.getHeaders();
        // A header the caller already set is left as it is; when TraceUtils has no trace id, the
        // request goes out without the header.
        if (!headers.containsKey("CLOUD_TRACE_ID")) {
            log.trace("获取当前上下文的TID并设置到目标请求头 - {}", request.getURI());
            TraceUtils.getTraceId().ifPresent(traceId -> headers.set("CLOUD_TRACE_ID", traceId));
        }
        // The request continues down the chain whether or not a header was added.
        return execution.execute(request, body);
    }
}
