/*
 * Reports health from all annotation post-processors in the context, listing under each
 * annotation's simple name a map of identifier to method signature. The status is down only when
 * there are no processors at all; a processor with no methods still adds an empty map and keeps
 * the status up.
 */
package com.calnelor.delivery.cloud.common.component;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.stereotype.Component;

@Component("myMethodAnnotationHealthIndicator")
public class MyMethodAnnotationHealthIndicator extends AbstractHealthIndicator {

    private final List<MyMethodAnnotationBeanPostProcessor<?>> methodAnnotationBeanPostProcessors;

    public MyMethodAnnotationHealthIndicator(List<MyMethodAnnotationBeanPostProcessor<?>> methodAnnotationBeanPostProcessors) {
        this.methodAnnotationBeanPostProcessors = methodAnnotationBeanPostProcessors;
    }

    @Override
    protected void doHealthCheck(Health.Builder builder) throws Exception {
        Map<String, Object> details = new HashMap<>();
        this.methodAnnotationBeanPostProcessors.forEach(
                bpp -> details.put(bpp.getAnnotationType().getSimpleName(),
                        bpp.getMethods().entrySet().stream().collect(
                                Collectors.toMap(Map.Entry::getKey, m -> m.getValue().toGenericString())
                        ))
        );
        if (details.isEmpty()) {
            builder.down();
        } else {
            builder.withDetails(details).up();
        }
    }

}
