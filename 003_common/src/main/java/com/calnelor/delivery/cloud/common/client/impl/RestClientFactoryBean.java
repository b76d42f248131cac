/*
 * Spring FactoryBean that turns an IRestClient sub-interface into a bean. The bean is a proxy
 * whose calls are answered by RestClientInvocationHandler over the given RestTemplate.
 * getObjectType reports the interface, so the proxy can be injected by that type.
 */
package com.calnelor.delivery.cloud.common.client.impl;

import com.calnelor.delivery.cloud.common.client.IRestClient;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.cglib.proxy.Proxy;
import org.springframework.web.client.RestTemplate;

public class RestClientFactoryBean<T extends IRestClient> implements FactoryBean<T> {

  private final Class<T> iRestClientClass;
  private final RestTemplate restTemplate;

  public RestClientFactoryBean(Class<T> iRestClientClass, RestTemplate restTemplate) {
    this.iRestClientClass = iRestClientClass;
    this.restTemplate = restTemplate;
  }


  @Override
  @SuppressWarnings("unchecked")
  public T getObject() throws Exception {
    // Every getObject call builds a fresh handler and proxy; FactoryBean's default isSingleton of
    // true lets Spring create it once.
    RestClientInvocationHandler restClientInvocationHandler = new RestClientInvocationHandler(restTemplate);
    // The class loader of this factory must be able to see the interface for the proxy to be
    // created.
    return (T) Proxy.newProxyInstance(this.getClass().getClassLoader(), new Class<?>[]{iRestClientClass},
        restClientInvocationHandler);
  }

  @Override
  public Class<?> getObjectType() {
    return iRestClientClass;
  }
}
