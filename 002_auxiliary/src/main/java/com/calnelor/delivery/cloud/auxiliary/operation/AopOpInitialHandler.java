package com.calnelor.delivery.cloud.auxiliary.operation;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.BeansException;

/**
 * 初始化处理器
 */
public interface AopOpInitialHandler {

  /**
   * AopOp初始化拦截
   *
   * @param bean
   * @param beanName
   * @return 需登记的方法，为空时继续进行后续标准流程
   */
  Optional<Map<String, Method>> handleAopOp(Object bean, String beanName) throws BeansException;
}
