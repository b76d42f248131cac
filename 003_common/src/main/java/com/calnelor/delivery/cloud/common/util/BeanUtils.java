package com.calnelor.delivery.cloud.common.util;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.ReflectUtil;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Bean copying and conversion by property name, converting values to the target property types.
 * A value that cannot be converted is skipped.
 */
public class BeanUtils {

    private static final CopyOptions COPY_OPTIONS = CopyOptions.create().ignoreError();

    public static Map<String, Object> beanToMap(Object bean) {
        return BeanUtil.beanToMap(bean);
    }

    /**
     * Copies every property, nulls included, and returns the target.
     */
    public static <T> T copy(Object source, T target) {
        BeanUtil.copyProperties(source, target, COPY_OPTIONS);
        return target;
    }

    public static <T> T copy(Object source, Class<T> targetClass) {
        return copy(source, ReflectUtil.newInstanceIfPossible(targetClass));
    }

    /**
     * Empty when the source is null.
     */
    public static <T> Optional<T> copyObject(Object source, Class<T> targetClass) {
        return Optional.ofNullable(source).map(s -> copy(s, targetClass));
    }

    public static <T> Optional<T> copyObject(Object source, T target) {
        return Optional.ofNullable(source).map(s -> copy(s, target));
    }

    public static <S, T> List<T> copyList(List<S> sources, Class<S> sourceClass, Class<T> targetClass) {
        return sources.stream().map(source -> copy(source, targetClass)).collect(Collectors.toList());
    }

    public static <T> T mapToBean(Map<String, ?> map, Class<T> beanClass) {
        return copy(map, beanClass);
    }

    public static Object mapToBean(Map<String, ?> map, Object bean) {
        return copy(map, bean);
    }

    /**
     * Empty when the value is null or cannot be converted.
     */
    public static <T> Optional<T> toTypeCast(Object value, Class<T> type) {
        return Optional.ofNullable(Convert.convertQuietly(type, value));
    }
}
