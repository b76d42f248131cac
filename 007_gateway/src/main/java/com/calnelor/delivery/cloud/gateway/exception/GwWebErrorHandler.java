/*
 * Renders gateway errors as JSON built by the shared GlobalErrorHandler, while keeping Spring
 * Boot's default HTML error pages. It extends DefaultErrorWebExceptionHandler, which uses
 * renderErrorView for requests that accept HTML and renderErrorResponse otherwise. The constructor
 * wires in the view resolvers and codecs the base class needs to write either kind of response.
 * @Order(-1) puts it ahead of exception handlers ordered at zero or later.
 */
package com.calnelor.delivery.cloud.gateway.exception;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.exception.GlobalErrorHandler;

import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.web.ResourceProperties;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.autoconfigure.web.reactive.error.DefaultErrorWebExceptionHandler;
import org.springframework.boot.web.reactive.error.ErrorAttributes;
import org.springframework.context.ApplicationContext;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.codec.ServerCodecConfigurer;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;
import org.springframework.web.reactive.result.view.ViewResolver;

import reactor.core.publisher.Mono;

/**
 * 默认 reactive json error.
 */
@Order(-1)
@Component
public class GwWebErrorHandler extends DefaultErrorWebExceptionHandler {
  private static final Logger log = LoggerFactory.getLogger(GwWebErrorHandler.class);

  @Autowired
  private GlobalErrorHandler globalErrorHandler;

  /**
   * Create a new {@code GwWebErrorHandler} instance.
   *
   * @param errorAttributes       the error attributes
   * @param serverProperties      the server configuration properties
   * @param resourceProperties    the resources configuration properties
   * @param viewResolvers         the view resolvers
   * @param serverCodecConfigurer the codec configurer for message readers and writers
   * @param applicationContext    the current application context
   */
  public GwWebErrorHandler(ErrorAttributes errorAttributes,
      ServerProperties serverProperties,
      ResourceProperties resourceProperties,
      ObjectProvider<ViewResolver> viewResolvers,
      ServerCodecConfigurer serverCodecConfigurer,
      ApplicationContext applicationContext) {
    // The base constructor takes only the error settings from ServerProperties and does not set
    // resolvers, writers or readers, so they are supplied right after it. Without writers the base
    // class has no way to write a response body.
    super(errorAttributes, resourceProperties, serverProperties.getError(), applicationContext);
    super.setViewResolvers(
        viewResolvers.orderedStream().collect(Collectors.toList()));
    super.setMessageWriters(serverCodecConfigurer.getWriters());
    super.setMessageReaders(serverCodecConfigurer.getReaders());
  }

  @Override
  protected Mono<ServerResponse> renderErrorView(ServerRequest request) {
    // html.
    return super.renderErrorView(request);
  }

  @Override
  protected Mono<ServerResponse> renderErrorResponse(ServerRequest request) {
    // json reactive.
    AjaxResult viewResult = globalErrorHandler.handleThrowable(getError(request));
    // Always answers HTTP 200. The failure code and message travel inside the AjaxResult body, so
    // clients must read the body, not the status, to detect an error.
    return ServerResponse.status(HttpStatus.OK)
                         .contentType(MediaType.APPLICATION_JSON)
                         .bodyValue(viewResult);
  }
}
