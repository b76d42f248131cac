/*
 * Exposes a read-only actuator endpoint that lists, for each injected
 * MyMethodAnnotationBeanPostProcessor, the methods it has collected under their own keys. Each
 * method is shown by its generic signature string and grouped under the simple name of the
 * processor's annotation type.
 */
package com.calnelor.delivery.cloud.common.component;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.boot.actuate.endpoint.annotation.Endpoint;
import org.springframework.boot.actuate.endpoint.annotation.ReadOperation;
import org.springframework.stereotype.Component;

@Component
@Endpoint(id = "myMethodAnnotation")
public class MyMethodAnnotationEndpoint {

  private final List<MyMethodAnnotationBeanPostProcessor<?>> methodAnnotationBeanPostProcessors;

  public MyMethodAnnotationEndpoint(List<MyMethodAnnotationBeanPostProcessor<?>> methodAnnotationBeanPostProcessors) {
    this.methodAnnotationBeanPostProcessors = methodAnnotationBeanPostProcessors;
  }

  @ReadOperation
  public Map<String, Object> annotations() throws Exception {
    final Map<String, Object> details = new HashMap<>();
    methodAnnotationBeanPostProcessors.forEach(bpp -> {
      // Processors whose annotation types share a simple name overwrite each other, and the last
      // one in list order wins.
      details.put(bpp.getAnnotationType().getSimpleName(), bpp.getMethods().entrySet()
          .stream().collect(Collectors.toMap(Map.Entry::getKey,
              m -> m.getValue().toGenericString())));
    });
    return details;
  }
}
