/*
 * Turns an exception thrown during request handling into a JSON reply instead of an error page.
 * GlobalErrorHandler maps the exception to an AjaxResult, and that result's properties become the
 * model of a Jackson JSON view built on the shared ObjectMapper. The @Order of highest precedence
 * puts this resolver ahead of the others Spring finds. resolveException always returns a non-null
 * ModelAndView, so later resolvers are not reached for that exception. handleResult is a second
 * route that writes the JSON straight to the response.
 */
package com.calnelor.delivery.cloud.webmvc.component;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.exception.GlobalErrorHandler;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.json.MappingJackson2JsonView;

/**
 * Description: auto load handler exception resolver.
 * <p> </p>
 *
 */
@Component
@Order(Ordered.HIGHEST_PRECEDENCE)
public class GlobalHandlerExceptionResolver implements HandlerExceptionResolver {

  private static final Logger log = LoggerFactory.getLogger(GlobalHandlerExceptionResolver.class);

  @Autowired
  private GlobalErrorHandler globalErrorHandler;

  @Override
  public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object handler,
      Exception ex) {
    String requestURI = request.getRequestURI();
    log.warn("global handler exception resolver starting -> {}", requestURI, ex);
    AjaxResult ajaxResult = globalErrorHandler.handleThrowable(ex);
    // The throwable is cleared so the exception object is not carried into the JSON body.
    ajaxResult.setThrowable(null);

    //默认操作
    ModelAndView modelAndView = new ModelAndView();
    modelAndView.setView(new MappingJackson2JsonView(JsonUtils.getObjectMapper()));
    // The filter is a substring test against "ok:throwable", so any key that occurs inside that
    // string is dropped; "ok" and "throwable" are left out, while a key such as "code" is kept.
    BeanUtils.beanToMap(ajaxResult).entrySet().stream().filter(entry -> !"ok:throwable".contains(entry.getKey()))
        .forEach(entry -> modelAndView.addObject(entry.getKey(), entry.getValue()));

    return modelAndView;
  }

  /**
   * Writes the result as UTF-8 JSON with no-cache headers, then returns an empty ModelAndView,
   * which tells Spring the response is already handled; an IOException while writing is only
   * logged, and the empty ModelAndView is still returned.
   */
  protected ModelAndView handleResult(HttpServletRequest request, HttpServletResponse response, AjaxResult ajaxResult) {
    String requestURI = request.getRequestURI();
    response.setContentType(MediaType.APPLICATION_JSON_VALUE);
    response.setCharacterEncoding(StandardCharsets.UTF_8.displayName());
    response.setHeader(HttpHeaders.CACHE_CONTROL, "no-cache, must-revalidate");
    try {
      response.getWriter().write(JsonUtils.toJson(ajaxResult));
    } catch (IOException e) {
      log.warn("global handler exception resolver exception -> {}", requestURI, e);
    }
    return new ModelAndView();
  }
}
