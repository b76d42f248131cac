/*
 * Spring-managed component that receives the application context and the embedded value resolver
 * through the container's aware callbacks and hands each to the shared SpringUtils instance, so
 * code that is not a bean, such as SpELContext, can reach them. It holds no state itself; both
 * callbacks only log at debug level and forward.
 */
package com.calnelor.delivery.cloud.common.aop;

import com.calnelor.delivery.cloud.common.util.SpringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.EmbeddedValueResolverAware;
import org.springframework.stereotype.Component;
import org.springframework.util.StringValueResolver;

@Component
public class SpringAware implements ApplicationContextAware, EmbeddedValueResolverAware {

  private static final Logger log = LoggerFactory.getLogger(SpringAware.class);

  @Override
  public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {

    log.debug("[calnelor]setApplicationContext:{}", applicationContext);

    SpringUtils.getInstance().setApplicationContext(applicationContext);
  }

  @Override
  public void setEmbeddedValueResolver(final StringValueResolver resolver) {

    log.debug("[calnelor]setEmbeddedValueResolver:{}", resolver);

    SpringUtils.getInstance().setEmbeddedValueResolver(resolver);
  }
}
