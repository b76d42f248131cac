/*
 * Collects every bean method carrying the annotation type A while Spring initializes beans, and
 * later invokes those methods by a string identifier. postProcessAfterInitialization records each
 * method and its bean under the key from getIdentifier. After startup, onApplicationEvent swaps in
 * AOP proxies where the container holds one. invokeMethod and invokeForJson look up the stored
 * pair, call it reflectively and wrap the outcome in a GlobalResult. The methods and targets maps
 * share keys and are updated together by getAopProxy.
 */
package com.calnelor.delivery.cloud.common.component;

import com.google.common.collect.Maps;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.ReflectUtils;
import com.calnelor.delivery.cloud.common.util.SpringUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.boot.context.event.ApplicationStartedEvent;
import org.springframework.context.ApplicationListener;

/**
 * 处理Method注解后置处理器.
 */
public abstract class MyMethodAnnotationBeanPostProcessor<A extends Annotation> implements BeanPostProcessor,
        ApplicationListener<ApplicationStartedEvent> {

    private static final Logger log = LoggerFactory.getLogger(MyMethodAnnotationBeanPostProcessor.class);

    protected Class<A> annotationType;

    /**
     * Maps an identifier to its method and is kept in step with targets, which holds the bean for
     * the same identifier.
     */
    protected ConcurrentMap<String, Method> methods = new ConcurrentHashMap<>();

    protected ConcurrentMap<String, Object> targets = new ConcurrentHashMap<>();

    public MyMethodAnnotationBeanPostProcessor(Class<A> annotationType) {
        this.annotationType = annotationType;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        ReflectUtils.findAnnotatedMethods(bean, this.annotationType).forEach((method, annotation)
                -> handleAnnotatedMethod(bean, beanName, method, annotation));
        return bean;
    }

    /**
     * 生成标识符.
     * 作为索引使用.
     */
    protected String getIdentifier(String beanName, Method method, A annotation) {
        // The default key is the full generic signature, which includes the declaring class, so
        // the same method name in two classes gives two keys.
        return method.toGenericString();
    }

    /**
     * 处理注解Method方法.
     */
    protected void handleAnnotatedMethod(final Object bean, String beanName, final Method method, final A annotation) {
        final String identifier = getIdentifier(beanName, method, annotation);
        // The first method registered under an identifier wins; a different one with the same key
        // only triggers a warning, and its bean is not stored either, because targets also uses
        // putIfAbsent.
        Method existing = this.methods.putIfAbsent(identifier, method);
        if (existing != null && existing != method) {
            log.warn("Annotated method repeat {}[{}] -> {}", this.annotationType.getSimpleName(), identifier, method);
        }
        this.targets.putIfAbsent(identifier, bean);
    }

    /**
     * 获取包含目标方法、目标Bean的代理，用于方法的执行.
     * 如果 target 是代理类，直接返回方法、Bean
     * 如果 target 不是代理类，按类型从容器中查找Bean，
     * 若查到的是代理类，则改用代理类及其中对应的方法
     */
    protected Map.Entry<Method, ?> getAopProxy(final String identifier, Object target, Method method) {
        if (null == target || null == method) {
            log.debug("annotation method not found - [{}]", identifier);
            return null;
        } else if (AopUtils.isAopProxy(target)) {
            return Maps.immutableEntry(method, target);
        } else {
            // Otherwise the recorded bean may be the raw object, so the container is asked for a
            // bean of the same class; when one is found it becomes the returned target even if it
            // is not a proxy, but the maps are updated only when it is one.
            Optional<?> bean = SpringUtils.getBean(target.getClass());
            if (bean.isPresent() && AopUtils.isAopProxy(target = bean.get())) {
                // The proxy's class declares its own Method objects, so the stored method is
                // matched against the proxy's annotated methods and replaced; if none matches, the
                // original Method is kept and the proxy becomes the target.
                for (Map.Entry<Method, A> annotatedMethod : ReflectUtils.findAnnotatedMethods(target, this.annotationType).entrySet()) {
                    if (ReflectUtils.isSameMethod(method, annotatedMethod.getKey())) {
                        this.methods.put(identifier, method = annotatedMethod.getKey());
                        break;
                    }
                }
                this.targets.put(identifier, target);
            }
            return Maps.immutableEntry(method, target);
        }
    }

    protected Optional<Map.Entry<Method, ?>> getAopProxy(String identifier) {
        Object target = this.targets.get(identifier);
        Method method = this.methods.get(identifier);
        return Optional.ofNullable(getAopProxy(identifier, target, method));
    }

    /**
     * An identifier with no stored method or bean gives a failed result instead of throwing.
     */
    public GlobalResult invokeMethod(String identifier, Object... args) {
        return getAopProxy(identifier).map(
                aop -> invokeMethod(aop.getKey(), aop.getValue(), args)
        ).orElseGet(
                () -> ViewResult.failed("执行标识符[" + identifier + "]对应的执行方法没有找到")
        );
    }

    public GlobalResult invokeMethod(Method method, final Object target, Object... args) {
        // Starts as a failed result, so an exception only needs its throwable attached.
        GlobalResult globalResult = ViewResult.failed();
        try {
            Object invokeResult = method.invoke(target, args);
            // A method that already returns a GlobalResult is passed through; any other return
            // value, including the null from a void method, is wrapped as a success.
            if (invokeResult instanceof GlobalResult) {
                globalResult = (GlobalResult) invokeResult;
            } else {
                globalResult = ViewResult.success(invokeResult);
            }
        } catch (ReflectiveOperationException e) {
            log.warn("annotation method invoke reflective operation failure - {}", method, e);
            globalResult.setThrowable(e);
        } catch (Throwable e) {
            log.warn("annotation method invoke failure - {}", method, e);
            globalResult.setThrowable(e);
        }

        return globalResult;
    }

    public GlobalResult invokeForJson(final String identifier, String jsonArgs) {
        return getAopProxy(identifier).map(
                aop -> {
                    log.debug("annotation method invoke::[{}]{},{}", identifier, aop.getKey(), jsonArgs);
                    // The JSON text is turned into arguments using the resolved method's parameter
                    // types, so after a swap the proxy's method drives the conversion.
                    Object[] parameters = JsonUtils.wrapJsonArgs(jsonArgs, aop.getKey().getParameterTypes());
                    GlobalResult globalResult = invokeMethod(aop.getKey(), aop.getValue(), parameters);
                    // The guard keeps the result from being serialized to JSON unless debug
                    // logging is on.
                    if (log.isDebugEnabled()) {
                        log.debug("annotation method invoke result::{}", JsonUtils.toJson(globalResult));
                    }
                    return globalResult;
                }
        ).orElseGet(
                () -> ViewResult.failed("执行标识符[" + identifier + "]对应的执行方法没有找到")
        );
    }


    @Override
    public void onApplicationEvent(ApplicationStartedEvent event) {
        log.debug("MyMethodAnnotationBeanPostProcessor.onApplicationEvent");
        // Resolves every recorded pair once at startup, so later calls already find the proxies in
        // the maps.
        targets.forEach((s, t) -> getAopProxy(s, t, methods.get(s)));
    }

    public Class<A> getAnnotationType() {
        return annotationType;
    }

    public ConcurrentMap<String, Method> getMethods() {
        return methods;
    }

    public ConcurrentMap<String, Object> getTargets() {
        return targets;
    }

}
