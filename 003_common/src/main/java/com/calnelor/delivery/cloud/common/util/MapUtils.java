/*
 * Extends Hutool's MapUtil with a diff that strips the keys two maps hold with equal values,
 * keeping only differences.
 */
package com.calnelor.delivery.cloud.common.util;

import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.ObjectUtil;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

public class MapUtils extends MapUtil {

    public static void diff(Map<String, Object> map1, Map<String, Object> map2) {
        diff(map1, map2, Map::remove);
    }

    @SuppressWarnings("all")
    public static void diff(Map<String, Object> map1, Map<String, Object> map2, BiConsumer<Map<String, Object>, String> biConsumer) {
        // Iterates over a copy of the keys so that the callback can remove entries from map1
        // during the loop.
        Stream.of(map1.keySet().toArray(new String[]{})).forEach(fieldName -> {
            if (map1.containsKey(fieldName) && map2.containsKey(fieldName)) {
                // Example: {a=1,b=2} and {a=1,b=3} both lose a; b stays.
                if (ObjectUtil.equals(map1.get(fieldName), map2.get(fieldName))) {
                    biConsumer.accept(map1, fieldName);
                    biConsumer.accept(map2, fieldName);
                }
            }
        });
    }
}
