/*
 * Provides a process-wide cache of at most 100 entries whose loading is routed by key prefix to
 * functions registered at runtime. getInstance builds it once under double-checked locking, and
 * register adds one function per prefix. load splits each missed key at the first ':' to pick and
 * call the function, so functions registered after the cache is built still serve later misses.
 */
package com.calnelor.delivery.cloud.common.component;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通用缓存加载器.
 * 基于Guava的Cache
 *
 * @see LoadingCacheLoader
 */
public class MyGlobalCacheLoader extends LoadingCacheLoader<Object> {

    private static final Logger log = LoggerFactory.getLogger(MyGlobalCacheLoader.class);

    public static final char DELIMITER = ':';

    /**
     * volatile so that a thread which sees a non-null instance also sees the cache that build
     * created before publication.
     */
    private static volatile MyGlobalCacheLoader instance;

    private ConcurrentMap<String, Function<String, Object>> functions = new ConcurrentHashMap<>();

    private MyGlobalCacheLoader() {
        super(10, 100);
    }

    public void register(String prefix, Function<String, Object> function) {
        this.functions.put(prefix, function);
    }

    public static MyGlobalCacheLoader getInstance() {
        if (null == instance) {
            synchronized (MyGlobalCacheLoader.class) {
                if (null == instance) {
                    MyGlobalCacheLoader loader = new MyGlobalCacheLoader();
                    loader.build(loader::load);
                    instance = loader;
                }
            }
        }
        return instance;
    }

    private Object load(String key) {
        // For a key such as "user:42" the function registered under "user" receives "42"; "a:b:c"
        // goes to "a" with "b:c".
        int index = key.indexOf(DELIMITER);
        if (index == -1) {
            // Without a ':' the whole key is both the lookup name and the argument; an unknown
            // prefix yields null, which get returns without caching anything.
            return functions.getOrDefault(key, k -> null).apply(key);
        } else {
            return functions.getOrDefault(key.substring(0, index), k -> null).apply(key.substring(index + 1));
        }
    }


}
