package com.calnelor.delivery.cloud.common.util;

import cn.hutool.core.util.StrUtil;

import java.util.Map;
import java.util.Optional;

/**
 * Hutool's StrUtil plus the few helpers the project adds.
 */
public class StringUtils extends StrUtil {

    /**
     * Present only when the text is not blank.
     */
    public static Optional<String> ifNotBlank(String str) {
        return isBlank(str) ? Optional.empty() : Optional.of(str);
    }

    /**
     * Replaces each {name} with the map's value for name.
     */
    public static String placeholder(String template, Map<String, Object> params) {
        return format(template, params);
    }

    /**
     * Null gives "".
     */
    public static String toUpperCase(String str) {
        return str == null ? EMPTY : str.toUpperCase();
    }

    /**
     * Null gives "".
     */
    public static String toLowerCase(String str) {
        return str == null ? EMPTY : str.toLowerCase();
    }

    public static String[] split(String str, String separator) {
        return splitToArray(str, separator);
    }

    /**
     * Null-safe String.substring; the end is cut to the length.
     */
    public static String substring(String str, int start, int end) {
        return str == null ? null : str.substring(start, Math.min(end, str.length()));
    }
}
