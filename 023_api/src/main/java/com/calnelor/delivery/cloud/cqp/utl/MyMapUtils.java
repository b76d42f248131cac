package com.calnelor.delivery.cloud.cqp.utl;

import com.fasterxml.jackson.databind.JsonNode;
import com.calnelor.delivery.cloud.common.util.JsonUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Beans as maps of texts: each property as JsonUtils writes it (dates "yyyy-MM-dd HH:mm:ss",
 * numbers as plain decimal text, 50 not 5E+1; lists and objects as JSON); null properties are
 * left out.
 */
public class MyMapUtils {

    public static Map<String, String> toMapAndExclude(Object bean, Set<String> excludes) {
        return toMap(bean, name -> !excludes.contains(name));
    }

    public static Map<String, String> toMapAndInclude(Object bean, Set<String> includes) {
        return toMap(bean, includes::contains);
    }

    private static Map<String, String> toMap(Object bean, Predicate<String> filter) {
        Map<String, String> map = new LinkedHashMap<>();
        JsonNode node = JsonUtils.getObjectMapper().valueToTree(bean);
        node.fields().forEachRemaining(field -> {
            if (filter.test(field.getKey()) && !field.getValue().isNull()) {
                JsonNode value = field.getValue();
                map.put(field.getKey(), value.isNumber() ? value.decimalValue().toPlainString()
                        : value.isValueNode() ? value.asText() : value.toString());
            }
        });
        return map;
    }
}
