package com.calnelor.delivery.cloud.webmvc.support;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;
import java.util.function.Function;

/**
 * Marks a handler parameter to be built from request parameters by QueryStringArgumentResolver.
 * Only the first handler class is ever used.
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface QueryString {

  /**
   * query param mapping expr.
   * @return expr
   */
  String[] mapping() default {};

  /**
   * pojo build handler.
   * @return build handler define
   */
  Class<? extends Function<Map<String, String>, Object>>[] handler() default {};

}
