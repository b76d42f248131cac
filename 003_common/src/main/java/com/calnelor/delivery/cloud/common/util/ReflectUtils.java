/*
 * Wraps Spring's reflection support, turning null results into Optional and swallowing access
 * failures with a debug log. The field reader and writer search the object's runtime class and its
 * superclasses by name, and make the field accessible before use. The annotated-method finder
 * works on the user class, so a proxy does not hide the annotations. isSameMethod compares name
 * and parameter types only.
 */
package com.calnelor.delivery.cloud.common.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.MethodIntrospector;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

/**
 * Reflection helpers. Field access that the JVM refuses is logged and comes back empty.
 */
public class ReflectUtils {

    private static final Logger log = LoggerFactory.getLogger(ReflectUtils.class);

    /**
     * The field of the class or its superclasses.
     */
    public static Optional<Field> findField(Class<?> clazz, String name) {
        return Optional.ofNullable(ReflectionUtils.findField(clazz, name));
    }

    public static Optional<Method> findMethod(Class<?> clazz, String name, Class<?>[] parameterTypes) {
        return Optional.ofNullable(ReflectionUtils.findMethod(clazz, name, parameterTypes));
    }

    /**
     * The annotated methods of the bean's own class (not its proxy class).
     */
    public static <A extends Annotation> Map<Method, A> findAnnotatedMethods(Object bean, Class<A> annotationType) {
        // getUserClass strips a CGLIB subclass so the bean's own annotated methods are found;
        // methods whose lookup returns null are left out of the map.
        return MethodIntrospector.selectMethods(ClassUtils.getUserClass(bean),
                (MethodIntrospector.MetadataLookup<A>) method -> AnnotatedElementUtils.findMergedAnnotation(method, annotationType));
    }

    public static boolean isSameMethod(Method method, Method other) {
        // Ignores declaring class and return type, so an override and the method it overrides
        // compare equal, as do methods of unrelated classes with the same signature.
        return method.getName().equals(other.getName())
                && Arrays.equals(method.getParameterTypes(), other.getParameterTypes());
    }

    /**
     * The value of the named field; a null type skips the type check.
     */
    @SuppressWarnings("unchecked")
    public static <T> Optional<T> fieldValue(Object obj, String name, Class<T> type) {
        if (obj == null) {
            return Optional.empty();
        }
        try {
            // A null field value gives empty, since Optional.map drops it, and so does a value not
            // assignable to type. With type null, any non-null value comes back under the caller's
            // T without a check.
            return findField(obj.getClass(), name).map(field -> {
                ReflectionUtils.makeAccessible(field);
                return ReflectionUtils.getField(field, obj);
            }).filter(value -> type == null || ClassUtils.isAssignableValue(type, value)).map(value -> (T) value);
        } catch (RuntimeException e) {
            log.debug("field value get fail - {}.{}", obj.getClass(), name, e);
            return Optional.empty();
        }
    }

    /**
     * Sets the named field.
     */
    public static <T> void fieldValue(Object obj, T value, String name, Class<T> type) {
        if (obj == null) {
            return;
        }
        try {
            // An unknown field name does nothing and logs nothing; only a failed access or set is
            // logged.
            findField(obj.getClass(), name).ifPresent(field -> {
                ReflectionUtils.makeAccessible(field);
                ReflectionUtils.setField(field, obj, value);
            });
        } catch (RuntimeException e) {
            log.debug("field value set fail - {}.{}", obj.getClass(), name, e);
        }
    }

    /**
     * Best effort: a JVM that keeps static final fields final leaves the value unchanged.
     */
    public static void setFinalStatic(Class<?> clazz, String name, Object value) {
        // getDeclaredField looks only at clazz itself, not its superclasses, unlike findField.
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (Exception e) {
            log.debug("final static field set fail - {}.{}", clazz, name, e);
        }
    }

    /**
     * Visits the methods of the class and its superclasses through Spring's ReflectionUtils.
     */
    public static void doWithMethods(Class<?> clazz, ReflectionUtils.MethodCallback callback) {
        ReflectionUtils.doWithMethods(clazz, callback);
    }
}
