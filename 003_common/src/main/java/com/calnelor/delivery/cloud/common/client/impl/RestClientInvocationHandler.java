/*
 * Answers every call made on an IRestClient proxy in one of three ways. Default interface methods
 * run their own body with the proxy as this. equals, hashCode and toString are answered from the
 * proxy's identity. All other methods are forwarded by reflection to the RestTemplate method with
 * the same name and parameter types. Any exception, or a missing method, becomes a result object
 * instead of propagating. A ResponseEntity with a non-2xx status is turned into a result carrying
 * that status code and reason.
 */
package com.calnelor.delivery.cloud.common.client.impl;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.exception.GlobalErrorHandler;
import com.calnelor.delivery.cloud.common.util.ReflectUtils;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;

import org.springframework.cglib.proxy.InvocationHandler;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class RestClientInvocationHandler implements InvocationHandler {

  private final RestTemplate restTemplate;
  private final GlobalErrorHandler exceptionHandler;

  public RestClientInvocationHandler(RestTemplate restTemplate) {
    this.restTemplate = restTemplate;
    this.exceptionHandler = new GlobalErrorHandler();
  }


  @Override
  @SuppressWarnings("unchecked")
  public Object invoke(Object proxy, Method method, Object[] argv) throws Throwable {
    final Class<?> declaringClass = method.getDeclaringClass();
    Object result;
    if (method.isDefault()) {
      // unreflectSpecial calls the interface's own default body; a normal call on the proxy would
      // come back here and recurse.
      final MethodHandle methodHandle = MethodHandles.privateLookupIn(declaringClass, MethodHandles.lookup())
              .unreflectSpecial(method, declaringClass);
      // Binding to the proxy makes the default body's exchange call re-enter invoke and reach
      // RestTemplate.
      result = methodHandle.bindTo(proxy).invokeWithArguments(argv);
    } else if (declaringClass == Object.class) {
      // equals, hashCode and toString are answered by the proxy itself.
      result = invokeObjectMethod(proxy, method, argv);
    } else {
      // When ReflectUtils finds no RestTemplate method with this name and these parameter types,
      // the caller gets ViewResult.failed() instead of an exception.
      result = ReflectUtils.findMethod(restTemplate.getClass(), method.getName(), method.getParameterTypes())
              .map(m -> doInvokeMethod(m, argv))
              .orElseGet(ViewResult::failed);
    }
    return result;
  }

  private Object invokeObjectMethod(Object proxy, Method method, Object[] argv) {
    switch (method.getName()) {
      case "equals":
        // Equality is by identity, so a proxy equals only itself.
        return proxy == argv[0];
      case "hashCode":
        return System.identityHashCode(proxy);
      case "toString":
        return proxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
      default:
        return ViewResult.failed();
    }
  }

  private AjaxResult doInvokeMethod(Method method, Object[] argv) {
    try {
      // Every Throwable is caught, including the InvocationTargetException that wraps a
      // RestTemplate error, and handleThrowable turns it into the returned result.
      return wrapResponse(method.invoke(restTemplate, argv));
    } catch (Throwable roe) {
      return exceptionHandler.handleThrowable(roe);
    }
  }

  private AjaxResult wrapResponse(Object response){
    // Only a ResponseEntity carries a status here; bodies from getForObject or execute always
    // count as success.
    if(response instanceof ResponseEntity){
      ResponseEntity<?> responseEntity = (ResponseEntity<?>) response;
      HttpStatus statusCode = responseEntity.getStatusCode();
      // For example, an entity with status 304 yields ViewResult.of(304, "Not Modified", entity).
      if(!statusCode.is2xxSuccessful()) {
        return ViewResult.of(statusCode.value(), statusCode.getReasonPhrase(), response);
      }
    }
    // The whole return value becomes the data, so an entity's body sits nested inside it.
    return ViewResult.success().data(response);
  }

}
