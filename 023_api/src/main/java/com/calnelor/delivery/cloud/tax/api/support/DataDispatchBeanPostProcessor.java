/*
 * Registers methods carrying DataDispatchInvoker by handing that annotation type to the shared
 * base processor, and keys each one by the annotation's value alone, so the bean name and method
 * never change the key.
 */
package com.calnelor.delivery.cloud.tax.api.support;

import com.calnelor.delivery.cloud.common.component.MyMethodAnnotationBeanPostProcessor;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 分发处理方法注册器
 */
@Component
public class DataDispatchBeanPostProcessor extends MyMethodAnnotationBeanPostProcessor<DataDispatchInvoker> {
    private static final Logger log = LoggerFactory.getLogger(DataDispatchBeanPostProcessor.class);

    public DataDispatchBeanPostProcessor() {
        super(DataDispatchInvoker.class);
    }

    @Override
    protected String getIdentifier(String beanName, Method method, DataDispatchInvoker annotation) {
        return annotation.value();
    }
}
