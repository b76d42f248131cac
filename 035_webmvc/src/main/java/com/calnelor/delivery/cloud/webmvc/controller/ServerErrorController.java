/*
 * Handles requests routed to Spring Boot's error handling by extending BasicErrorController.
 * Clients asking for HTML get an error view built from the error attributes, with the original
 * status. Every other request gets a JSON map, which the error method produces. When an exception
 * was recorded, it goes through the same GlobalErrorHandler the MVC exception resolver uses, so
 * both error paths give bodies of the same shape.
 */
package com.calnelor.delivery.cloud.webmvc.controller;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.exception.GlobalErrorHandler;
import com.calnelor.delivery.cloud.common.util.BeanUtils;

import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.autoconfigure.web.servlet.error.BasicErrorController;
import org.springframework.boot.autoconfigure.web.servlet.error.ErrorViewResolver;
import org.springframework.boot.web.servlet.error.ErrorAttributes;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class ServerErrorController extends BasicErrorController {

  private static final Logger log = LoggerFactory.getLogger(ServerErrorController.class);

  /**
   * Kept here as well as in the superclass because error() needs getError to recover the original
   * exception.
   */
  private ErrorAttributes errorAttributes;

  @Autowired
  private GlobalErrorHandler globalErrorHandler;

  public ServerErrorController(ErrorAttributes errorAttributes, ServerProperties serverProperties,
      ObjectProvider<ErrorViewResolver> errorViewResolvers) {
    // Error view resolvers are passed to the superclass in their declared order, which decides
    // which one is asked first for a view.
    super(errorAttributes, serverProperties.getError(),
        errorViewResolvers.orderedStream().collect(Collectors.toList()));
    this.errorAttributes = errorAttributes;
  }

  @RequestMapping(produces = MediaType.TEXT_HTML_VALUE)
  public ModelAndView errorHtml(HttpServletRequest request, HttpServletResponse response) {
    Map<String, Object> model = Collections.unmodifiableMap(
        getErrorAttributes(request, getErrorAttributeOptions(request, MediaType.TEXT_HTML)));
    HttpStatus status = getStatus(request);
    log.warn("Server error for text html {}: {}", status, model);
    // resolveErrorView gives null when no resolver has a view for this status, and then the view
    // named "error" is used with the same model.
    ModelAndView modelAndView = resolveErrorView(request, response, status, model);
    response.setStatus(status.value());
    return (modelAndView != null) ? modelAndView : new ModelAndView("error", model);
  }

  @RequestMapping
  public ResponseEntity<Map<String, Object>> error(HttpServletRequest request) {
    HttpStatus httpStatus = super.getStatus(request);
    // getError returns the exception stored for this request, or null when the error was only a
    // status, for example a 404 raised by sendError.
    Throwable throwable = errorAttributes.getError(new ServletWebRequest(request));
    Object o;
    // With an exception, it goes through the global handler and the reply is 200 with the
    // handler's result, with the throwable cleared so it is not serialized. Without one, the body
    // carries only the status code and its reason phrase.
    if (null != throwable) {
      httpStatus = HttpStatus.OK;
      o = globalErrorHandler.handleThrowable(throwable);
      ((AjaxResult) o).setThrowable(null);
    } else {
      // For example, a 404 without an exception gives a body built from ViewResult.of(404, "Not
      // Found") and keeps status 404.
      o = ViewResult.of(httpStatus.value(), httpStatus.getReasonPhrase());
    }

    log.warn("Server error handler -> {}", httpStatus, throwable);
    return new ResponseEntity<>(BeanUtils.beanToMap(o), httpStatus);
  }
}
