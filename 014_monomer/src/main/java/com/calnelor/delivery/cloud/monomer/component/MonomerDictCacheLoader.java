/*
 * Serves dictionary items for a type code through a LoadingCacheLoader cache, querying
 * IDictService when the cache has no entry. The loader function can only be built in
 * `afterPropertiesSet`, because the field-injected service is still null while the constructor
 * runs. Every dictionary lookup goes through `getDictItems`.
 */
package com.calnelor.delivery.cloud.monomer.component;

import com.calnelor.delivery.cloud.common.api.DataDict;
import com.calnelor.delivery.cloud.common.component.DataDictLoader;
import com.calnelor.delivery.cloud.common.component.LoadingCacheLoader;
import com.calnelor.delivery.cloud.system.service.IDictService;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <pre>
 * Description:
 *     读取并缓存字典项
 * </pre>
 */
@Component
public class MonomerDictCacheLoader extends LoadingCacheLoader<List<DataDict>> implements DataDictLoader, InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(MonomerDictCacheLoader.class);

    @Autowired
    private IDictService iDictService;

    public MonomerDictCacheLoader(){
        super(10L, TimeUnit.MINUTES, 36, 300);
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Each item from the service is cast to DataDict so the cached value has the declared
        // `List<DataDict>` type.
        super.build(typeCode -> iDictService.getDictItems(typeCode).stream().map(dict -> (DataDict) dict).collect(Collectors.toList()));
    }

    @Override
    public List<DataDict> getDictItems(String dictType) {
        // The type code is the cache key, and a missing entry triggers the loader built above.
        return super.get(dictType);
    }

}
