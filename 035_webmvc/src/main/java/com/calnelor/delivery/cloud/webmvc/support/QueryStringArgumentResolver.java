/*
 * Builds a handler argument annotated with @QueryString from the request parameters. processExpr
 * first turns each mapping expression into a rename rule and puts its default value into the map.
 * Then each parameter's first value is stored under its renamed key, so request values override
 * the defaults. The target object comes from the annotation's first handler class applied to that
 * map, or else from the parameter type's no-arg constructor. It is then filled from the map,
 * applied as a Function if it is one, and given afterPropertiesSet if it is an InitializingBean.
 */
package com.calnelor.delivery.cloud.webmvc.support;

import com.fasterxml.jackson.databind.util.ClassUtil;
import com.calnelor.delivery.cloud.common.util.BeanUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.MethodParameter;
import org.springframework.core.ResolvableType;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

public class QueryStringArgumentResolver implements HandlerMethodArgumentResolver {

  @Override
  public boolean supportsParameter(MethodParameter parameter) {
    return parameter.hasParameterAnnotation(QueryString.class);
  }

  @Override
  public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
      NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {

    QueryString queryString = parameter.getParameterAnnotation(QueryString.class);

    Map<String, String[]> parameterMap = webRequest.getParameterMap();
    Map<String, String> parameters = new LinkedHashMap<>(parameterMap.size());

    // Defaults must be written before the request values so that a value present in the request
    // overwrites its default.
    Map<String, String> mappings = processExpr(queryString, parameters);
    parameterMap.forEach((key,values) -> {
      // For example, ?user=a&user=b with the mapping "user:name=x" stores name=a, and a parameter
      // with an empty values array is skipped.
      if (values.length > 0) {
        parameters.put(mappings.getOrDefault(key, key), values[0]);
      }
    });

    ResolvableType resolvableType  = ResolvableType.forMethodParameter(parameter);
    Object instance;
    Class<? extends Function<Map<String, String>, Object>>[] handlerClass = queryString.handler();
    if (handlerClass.length == 0) {
      instance = ClassUtil.createInstance(resolvableType.getRawClass(), true);
    } else {
      // Only the first handler class is used, and the object it returns is still filled from the
      // map by mapToBean.
      instance = ClassUtil.createInstance(handlerClass[0], true).apply(parameters);
    }
    Object result = BeanUtils.mapToBean(parameters, instance);

    if (result instanceof Function) {
      // The Function's return value, not the filled object, becomes the argument, and it is the
      // one checked for InitializingBean.
      result = ((Function)result).apply(parameters);
    }
    if (result instanceof InitializingBean) {
      ((InitializingBean)result).afterPropertiesSet();
    }
    return result;
  }

  // Each expr has the form "source:target=defaultValue"
  private Map<String, String> processExpr(QueryString queryString, Map<String, String> parameters) {
    int bIndex;
    int eIndex;

    String[] aExpr = queryString.mapping();
    Map<String, String> mappings = new LinkedHashMap<>(aExpr.length);
    for(String expr : aExpr) {
      bIndex = 0;
      // For example, "page:pageNo=1" maps page to pageNo and puts pageNo=1 as the default. An
      // expression without ':' or without a later '=' makes indexOf return -1, and substring then
      // throws StringIndexOutOfBoundsException.
      eIndex = expr.indexOf(':');
      String src = expr.substring(bIndex, eIndex);

      bIndex = eIndex + 1;
      eIndex = expr.indexOf('=', bIndex);
      String to = expr.substring(bIndex, eIndex);
      mappings.put(src, to);

      bIndex = eIndex + 1;
      String val = expr.substring(bIndex);

      parameters.put(to, val);
    }
    return mappings;
  }
}
