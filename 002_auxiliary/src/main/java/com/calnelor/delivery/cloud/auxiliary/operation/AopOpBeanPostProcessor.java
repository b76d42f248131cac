/*
 * Bean post-processor that collects methods annotated with AopOp into an identifier-to-method and
 * identifier-to-bean registry. AopOpActuator later uses that registry to invoke a method from a
 * stored record. Each identifier is a 16-hex-character MD5 of the method's full generic signature.
 * An optional AopOpInitialHandler bean can take over registration for a bean. When it supplies
 * methods, they are registered directly and the parent's standard annotation scan is skipped for
 * that bean.
 */
package com.calnelor.delivery.cloud.auxiliary.operation;

import cn.hutool.crypto.digest.DigestUtil;

import com.calnelor.delivery.cloud.common.component.MyMethodAnnotationBeanPostProcessor;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring IOC容器的Bean后续处理器
 * 在完成加载Bean阶段
 *
 */
@Component
public class AopOpBeanPostProcessor extends MyMethodAnnotationBeanPostProcessor<AopOp> {

  private static final Logger log = LoggerFactory.getLogger(AopOpBeanPostProcessor.class);

  // 可选Bean
  @Autowired(required = false)
  private AopOpInitialHandler aopOpHandler;

  /**
   * Passes AopOp.class so the parent scan looks only for this annotation.
   */
  public AopOpBeanPostProcessor() {
    super(AopOp.class);
  }

  /**
   * 方法对应的唯一id生成意见
   *
   * @param beanName   IOC的bean名称
   * @param method     类方法
   * @param annotation 参考类对应的注解
   * @return method方法对应的唯一Id
   */
  @Override
  protected String getIdentifier(String beanName, Method method, AopOp annotation) {
    // 生成标识
    String toGenericString = method.toGenericString();
    // The hash depends only on the method's generic signature, not on beanName, so it stays the
    // same across restarts; renaming the method or changing its parameters or return type changes
    // it, and records saved with the old identifier then no longer resolve.
    String md5Hex16 = DigestUtil.md5Hex16(toGenericString);
    log.debug("AopOpIDMd5Hex16[{}] <- {}", md5Hex16, toGenericString);
    return md5Hex16;
  }

  /**
   * 加工IOC的实例bean
   *
   * @param bean     IOC的实例bean
   * @param beanName IOC的实例bean名称
   * @return
   * @throws BeansException
   */
  @Override
  public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
    // With no handler bean, or a handler returning an empty Optional, the parent's scan runs; a
    // non-empty map means only the handler's keys and methods are registered for this bean.
    return Optional.ofNullable(aopOpHandler).flatMap(aoh -> aoh.handleAopOp(bean, beanName))
      .map(m -> handleAopOp(m, bean))
      .orElseGet(() -> super.postProcessAfterInitialization(bean, beanName));
  }

  /**
   * Registers each supplied method and the same bean under the handler's own key, bypassing
   * getIdentifier, so those keys are whatever the handler chose.
   */
  protected Object handleAopOp(Map<String, Method> methodMap, Object bean) {
    methodMap.forEach((k, method) -> {
      super.methods.put(k, method);
      super.targets.put(k, bean);
    });
    return bean;
  }
}
