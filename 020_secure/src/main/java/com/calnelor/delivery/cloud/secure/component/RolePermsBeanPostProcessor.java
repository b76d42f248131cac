/*
 * Collects the authority names from hasAuthority expressions in PreAuthorize annotations into one
 * set. RolePermsCache returns that set as the full permission list for the "all" permission.
 */
package com.calnelor.delivery.cloud.secure.component;

import com.calnelor.delivery.cloud.common.component.MyMethodAnnotationBeanPostProcessor;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Component;

/**
 * 将@PreAuthorize("hasAuthority('xxx')" 中的权限标识收集起来
 *
 */
@Component
public class RolePermsBeanPostProcessor extends MyMethodAnnotationBeanPostProcessor<PreAuthorize> {

  private Collection<String> authorities = new HashSet<>();

  public RolePermsBeanPostProcessor() {
    super(PreAuthorize.class);
  }

  /**
   * 收集方法上的权限标识返回
   */
  @Override
  protected void handleAnnotatedMethod(Object bean, String beanName, Method method,
      PreAuthorize annotation) {
    String value = annotation.value();
    // Expressions such as hasAnyAuthority or hasRole do not start with this prefix and are
    // skipped.
    if (value.startsWith("hasAuthority")) {
      int beginIndex = value.indexOf('\'') + 1;
      int endIndex = value.lastIndexOf('\'');
      // Keeps the text between the first and last single quote, so hasAuthority('order:view')
      // gives order:view; empty quotes are skipped.
      if (beginIndex > 0 && beginIndex < endIndex) {
        authorities.add(value.substring(beginIndex, endIndex));
      }
    }
  }

  /**
   * Returns the live set, not a copy.
   */
  public Collection<String> getAuthorities() {
    return authorities;
  }
}
