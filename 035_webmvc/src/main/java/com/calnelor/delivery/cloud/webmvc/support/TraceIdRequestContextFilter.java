/*
 * Puts a trace id into the logging MDC for each request and removes it after the rest of the
 * filter chain finishes. The id comes from the CLOUD_TRACE_ID header when that is not blank;
 * otherwise TraceUtils generates one.
 */
package com.calnelor.delivery.cloud.webmvc.support;

import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.common.util.TraceUtils;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.web.servlet.filter.OrderedFilter;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Description: write traceId to MDC from http header.
 * <p> </p>
 *
 */
@Component
public class TraceIdRequestContextFilter extends OncePerRequestFilter implements OrderedFilter {

  private static final Logger log = LoggerFactory.getLogger(TraceIdRequestContextFilter.class);

  @Override
  protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
      throws ServletException, IOException {

    // Controls cleanup: the id is always cleared after a header value is used, and after
    // generation only when TraceUtils.setTraceId returned true.
    boolean hasSetTid = true;
    String traceId = request.getHeader("CLOUD_TRACE_ID");
    log.trace("从请求头获取的TID[{}] - {}", traceId, request.getRequestURI());
    if (StringUtils.isBlank(traceId)) {
      hasSetTid = TraceUtils.setTraceId();
    } else {
      log.trace("设置新的TID[{}]到MDC中", traceId);
      TraceUtils.setMdcTraceId(traceId);
    }

    // The finally block clears the id even when later filters or the handler throw, so a reused
    // thread does not carry it into its next request.
    try {
      filterChain.doFilter(request, response);
    } finally {
      log.trace("清除MDC中的TID[{}]", TraceUtils.getTraceId().orElse(null));
      if (hasSetTid) {
        TraceUtils.clsMdcTraceId();
      }
    }
  }

  @Override
  public int getOrder() {
    // Filters with a lower order value run earlier, so this runs before any filter whose order is
    // above -300.
    return -300;
  }
}
