package com.calnelor.delivery.cloud.tax.api.logging;

import com.calnelor.delivery.cloud.common.component.MyMethodAnnotationBeanPostProcessor;
import com.calnelor.delivery.cloud.common.util.StringUtils;

import java.lang.reflect.Method;

import org.springframework.stereotype.Component;

/**
 * Registers the methods annotated with AopOperation, so AopOperationActuator can replay a record.
 */
@Component
public class AopOperationBeanPostProcessor extends MyMethodAnnotationBeanPostProcessor<AopOperation> {

    public AopOperationBeanPostProcessor() {
        super(AopOperation.class);
    }

    /**
     * The identifier the aspect stores on a record: invokeIdentifier, else businessTypeCode$operateType.
     */
    @Override
    protected String getIdentifier(String beanName, Method method, AopOperation annotation) {
        if (StringUtils.isNotBlank(annotation.invokeIdentifier())) {
            return annotation.invokeIdentifier();
        }
        return annotation.businessTypeCode() + "$" + annotation.operateType().getType();
    }
}
