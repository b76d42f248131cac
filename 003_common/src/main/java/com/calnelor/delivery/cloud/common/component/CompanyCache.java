/*
 * Process-wide company cache with two loading caches, one keyed by company id as a string and one
 * keyed by tax number. Both fill misses through a CompanyLoader bean that is looked up lazily from
 * the Spring context. When no such bean exists, a lookup yields an empty Optional.
 * CompanyBroadcast uses the exposed cache loaders to invalidate or refresh entries.
 */
package com.calnelor.delivery.cloud.common.component;

import com.calnelor.delivery.cloud.common.api.Company;
import com.calnelor.delivery.cloud.common.util.SpringUtils;

import java.util.Optional;
import java.util.function.Function;

/**
 * 公司缓存
 */
public class CompanyCache {

    /**
     * Volatile so that double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile CompanyCache instance;

    private CompanyLoader companyLoader;

    private LoadingCacheLoader<Company> idCacheLoader = new LoadingCacheLoader<Company>(10, 1000) {};

    private LoadingCacheLoader<Company> taxNoCacheLoader;

    private CompanyCache() {
        // Both caches are built in the constructor, so getInstance always returns ready caches.
        // Their load functions reach the loader only when an entry is first requested.
        idCacheLoader.build((Function<String, Company>) this::loadIdByLoader);
        taxNoCacheLoader = new LoadingCacheLoader<Company>(10, 1000) {};
        taxNoCacheLoader.build((Function<String, Company>) this::loadTaxNoByLoader);
    }

    public static CompanyCache getInstance() {
        if (null == instance) {
            synchronized (CompanyCache.class) {
                if (null == instance) {
                    instance = new CompanyCache();
                }
            }
        }
        return instance;
    }

    /**
     * While no CompanyLoader bean is found, the field stays null, and each later call searches the
     * context again.
     */
    protected Optional<CompanyLoader> getCompanyLoader() {
        if (companyLoader == null) {
            synchronized (CompanyLoader.class) {
                if (null == companyLoader) {
                    companyLoader = SpringUtils.getBean(CompanyLoader.class).orElse(null);
                }
            }
        }
        return Optional.ofNullable(companyLoader);
    }

    /**
     * Returns null when there is no loader or it finds no company. getById and getByTaxNo turn
     * that null into an empty Optional.
     */
    protected Company loadIdByLoader(String companyId) {
        return getCompanyLoader().flatMap(loader -> loader.getByCompanyId(companyId)).orElse(null);
    }

    protected Company loadTaxNoByLoader(String taxNo) {
        return getCompanyLoader().flatMap(loader -> loader.getByTaxNo(taxNo)).orElse(null);
    }

    public Optional<Company> getByTaxNo(String taxNo) {
        return Optional.ofNullable(taxNoCacheLoader.get(taxNo));
    }

    /**
     * A null id returns empty without touching the cache. Ids are keyed by their toString, for
     * example 42 becomes "42".
     */
    public Optional<Company> getById(Integer companyId) {
        return Optional.ofNullable(companyId).map(cid -> idCacheLoader.get(cid.toString()));
    }

    public LoadingCacheLoader<Company> getIdCacheLoader() {
        return idCacheLoader;
    }

    public LoadingCacheLoader<Company> getTaxNoCacheLoader() {
        return taxNoCacheLoader;
    }
}
