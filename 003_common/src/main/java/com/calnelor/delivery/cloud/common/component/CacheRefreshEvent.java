/*
 * Carries fresh data for one property of a cache that is held as flat Properties and refreshes
 * those Properties in place. At construction the data is converted to plain maps, lists and
 * scalars. That is either a single value for prop, optionally under key, or a map of named
 * collections. refreshProps first deletes every existing key under the computed property path. It
 * then flattens the new data into dotted keys for map entries and [i] suffixes for list items, so
 * nothing stale from the old data survives.
 */
package com.calnelor.delivery.cloud.common.component;

import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据缓存刷新事件
 */
public class CacheRefreshEvent implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(CacheRefreshEvent.class);

    private String dataId;

    private String prop;

    private String key;

    /**
     * Converted form of the single value; it stays null when the map constructor is used.
     */
    private Object value;

    /**
     * Each collection is stored as a list of converted elements; this stays null when the
     * single-value constructor is used.
     */
    private Map<String, Collection<Object>> values;

    /**
     * The value goes through bean2Map, so passing null throws NullPointerException.
     */
    public CacheRefreshEvent(String dataId, String prop, String key, Object value) {
        this.dataId = dataId;
        this.prop = prop;
        this.key = key;
        this.value = bean2Map(value);
    }

    /**
     * A null map or a null collection inside it throws here. Each collection becomes a List,
     * keeping its iteration order.
     */
    public CacheRefreshEvent(String dataId, String prop, Map<String, Collection<Object>> values) {
        this.dataId = dataId;
        this.prop = prop;
        this.values = values.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().stream().map(this::bean2Map).collect(Collectors.toList())));
    }

    /**
     * Maps, characters, booleans, char sequences and numbers pass through unchanged; a collection
     * becomes a list of its converted elements. Any other object becomes a map via
     * BeanUtils.beanToMap. A null argument throws NullPointerException at getClass.
     */
    public Object bean2Map(Object value) {
        if (value instanceof Map) return value;
        if (value instanceof Collection) return ((Collection<?>) value).stream().map(this::bean2Map).collect(Collectors.toList());

        // primitive eq.
        if (value.getClass().isPrimitive()) return value;

        if (value instanceof Character) return value;
        if (value instanceof Boolean) return value;

        // CharSequence eq.
        if (value instanceof CharSequence) return value;

        // Number eq.
        if (value instanceof Number) return value;

        return BeanUtils.beanToMap(value);
    }

    /**
     * Recursively flattens propValue into properties under prefix. Nulls are skipped, so they
     * leave no key. Example: prefix "p.items" and value {a=[1,2]} give "p.items.a[0]"=1 and
     * "p.items.a[1]"=2.
     */
    private void wrapValue(Properties properties, String prefix, Object propValue) {
        if (propValue == null) return;
        if (propValue instanceof Map) {
            log.trace("cache refresh wrap map: {} -> {}", prefix, propValue);
            ((Map) propValue).forEach((k, v) -> wrapValue(properties, prefix + "." + k, v));
        } else if (propValue instanceof Collection) {
            log.trace("cache refresh wrap coll: {} -> {}", prefix, propValue);
            // An AtomicInteger gives the lambda a counter it can increment, since a plain local
            // int cannot be changed inside it. Indices follow the collection's iteration order.
            AtomicInteger idx = new AtomicInteger(0);
            ((Collection) propValue).forEach(pVal -> wrapValue(properties, String.format("%s[%s]", prefix, idx.getAndIncrement()), pVal));
        } else {
            log.trace("cache refresh wrap obj: {} -> {}", prefix, propValue);
            properties.put(prefix, propValue);
        }
    }

    private Properties removeOldProps(Properties properties, String propKey) {
        // Removes propKey itself and every key nested under it (propKey followed by "." or "[").
        // The given Properties is changed in place.
        properties.entrySet().removeIf(key -> {
            String k = (String) key.getKey();
            return k.equals(propKey) || k.startsWith(propKey + ".") || k.startsWith(propKey + "[");
        });
        return properties;
    }

    public Properties refreshProps(Properties properties, String prefix) {
        // Example: prefix "delivery.cloud.cache.dict", prop "items" and key "T" give
        // "delivery.cloud.cache.dict.items.T". A blank key drops the last segment.
        String propKey = prefix + "." + prop + (StringUtils.isBlank(key) ? "" : ("." + key));
        // Removal must come first. Otherwise a list that shrank from three items to two would
        // leave its old [2] entry behind.
        Properties props = removeOldProps(properties, propKey);
        if (value != null) {
            wrapValue(props, propKey, value);
        }
        if (values != null) {
            // Each named collection goes under its own sub-key, propKey.name[i].
            values.forEach((k, v) -> wrapValue(props, propKey + "." + k, v));
        }
        // Returns the same Properties instance that was passed in, now modified.
        return props;
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", CacheRefreshEvent.class.getSimpleName() + "[", "]")
                .add("dataId='" + dataId + "'")
                .add("prop='" + prop + "'")
                .add("key='" + key + "'")
                .add("value=" + JsonUtils.toJson(value))
                .add("values=" + JsonUtils.toJson(values))
                .toString();
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Stores the object as given, without the bean2Map conversion the constructor applies.
     */
    public void setValue(Object value) {
        this.value = value;
    }

    public void setValues(Map<String, Collection<Object>> values) {
        this.values = values;
    }

    public String getDataId() {
        return dataId;
    }

    public String getProp() {
        return prop;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public Map<String, Collection<Object>> getValues() {
        return values;
    }

    public CacheRefreshEvent() {
    }
}
