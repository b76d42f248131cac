/*
 * Wraps a Guava LoadingCache keyed by strings, so that subclasses choose capacity, refresh or
 * expiry in a constructor and supply the load logic later. A constructor only stores a configured
 * CacheBuilder. build then finishes that builder with a concurrency level of 8, statistics and
 * this object as removal listener, and creates the cache around either a Function or a
 * CacheLoader. get reads through the cache and returns null both before build has run and whenever
 * loading fails. onRemoval logs every removal.
 */
package com.calnelor.delivery.cloud.common.component;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.google.common.util.concurrent.UncheckedExecutionException;

import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基础缓存加载器.
 * 基于Guava的Cache
 *
 * @see RemovalListener
 */
public abstract class LoadingCacheLoader<T> implements RemovalListener<Object, Object> {

    private static final Logger log = LoggerFactory.getLogger(LoadingCacheLoader.class);

    protected LoadingCache<String, T> loadingCache;

    /**
     * Kept between construction and build; build calls more setters on this same builder, so a
     * second build on it is rejected by Guava, because the concurrency level and the removal
     * listener can each be set only once.
     */
    protected CacheBuilder<Object, Object> cacheBuilder;

    /**
     * 定制一个缓存加载器
     * @param cacheBuilder 一个Guava的缓存Builder
     */
    public LoadingCacheLoader(CacheBuilder<Object, Object> cacheBuilder) {
        this.cacheBuilder = cacheBuilder;
    }

    /**
     * 缓存定制
     * @param initialCapacity 初始化容量
     * @param maximumSize 最大容量
     */
    public LoadingCacheLoader(int initialCapacity, int maximumSize) {
        // For example (10, 100) starts with room for 10 entries and evicts by size once more than
        // 100 are held.
        this(CacheBuilder.newBuilder().initialCapacity(initialCapacity).maximumSize(maximumSize));
    }

    /**
     * 缓存定制, 定时刷新
     * @param refreshAfterWrite 多久刷新一次
     * @param timeUnit 时间刷新的时间单元
     * @param initialCapacity 初始化容量
     * @param maximumSize 最大容量
     */
    public LoadingCacheLoader(long refreshAfterWrite, TimeUnit timeUnit, int initialCapacity, int maximumSize) {
        // Once an entry is older than the refresh interval, the next read reloads it through the
        // loader instead of the entry being dropped.
        this(CacheBuilder.newBuilder().refreshAfterWrite(refreshAfterWrite, timeUnit)
                .initialCapacity(initialCapacity).maximumSize(maximumSize));
    }

    /**
     * 缓存定制, 失效机制
     * @param expireAfterWrite 写入后过期
     * @param expireAfterAccess 最后访问后过期
     * @param timeUnit 时间刷新的时间单元
     * @param initialCapacity 初始化容量
     * @param maximumSize 最大容量
     */
    public LoadingCacheLoader(long expireAfterWrite, long expireAfterAccess, TimeUnit timeUnit, int initialCapacity, int maximumSize) {
        // Both limits apply: an entry goes when it was written longer ago than expireAfterWrite or
        // last read longer ago than expireAfterAccess, whichever comes first, and both share one
        // timeUnit.
        this(CacheBuilder.newBuilder()
                .expireAfterWrite(expireAfterWrite, timeUnit)
                .expireAfterAccess(expireAfterAccess, timeUnit)
                .initialCapacity(initialCapacity).maximumSize(maximumSize));
    }

    /**
     * 完成缓存定制
     * @param function 缓存加载数据的方法
     */
    public void build(Function<String, T> function) {
        build(new FunctionCacheLoader(function));
    }

    /**
     * 完成缓存定制
     * @param cacheLoader 缓存加载数据的方法
     */
    public void build(CacheLoader<String, T> cacheLoader) {
        this.loadingCache = this.cacheBuilder.concurrencyLevel(8).recordStats()
                .removalListener(this).build(cacheLoader);
    }

    /**
     * 获取数据
     */
    public T get(String key) {
        T value = null;
        try {
            // The null check lets callers use get before build without a NullPointerException; the
            // loader runs only on a miss, and each failure path below leaves value as null.
            value = (null == this.loadingCache) ? null : this.loadingCache.get(key);
        } catch (UncheckedExecutionException e) { // 不应该处理的异常
            log.debug("CacheLoaderUncheckedExecutionException - {}", e.getLocalizedMessage());
        } catch (CacheLoader.InvalidCacheLoadException e) { // 尝试加载null对象
            log.debug("CacheLoaderInvalidCacheLoadException - {}", e.getLocalizedMessage());
        } catch (ExecutionException e) {
            // Checked exceptions from a CacheLoader's load land here and are logged with the key
            // and stack trace.
            log.debug("CacheLoaderExecutionException[{}]", key, e);
        }
        return value;
    }

    /**
     * 获取缓存加载器，只有完成build之后，这里才有值.
     */
    public Optional<LoadingCache<String, T>> getLoadingCache() {
        return Optional.ofNullable(this.loadingCache);
    }

    @Override
    public void onRemoval(RemovalNotification<Object, Object> removalNotification) {
        // Guava calls this for every removal, including size eviction, expiry and replacement, and
        // the cause tells which one it was.
        log.debug("CacheLoaderRemoval was removed, [{}] cause is {}",
                removalNotification.getKey(), removalNotification.getCause());
    }

    /**
     * 函数获取cacheloader内部类.
     */
    private class FunctionCacheLoader extends CacheLoader<String, T> {

        private Function<String, T> function;

        public FunctionCacheLoader(Function<String, T> function) {
            this.function = function;
        }

        @Override
        public T load(String key) throws Exception {
            // A null returned by the function reaches Guava as a null load result and surfaces in
            // get as an InvalidCacheLoadException.
            return this.function.apply(key);
        }

    }

}
