/*
 * Caches a role's permission strings, keyed by role id, in a LoadingCacheLoader and reads from
 * IRoleService when an entry is missing. The loader is registered in `afterPropertiesSet`, once
 * the injected service is available. `role2Perms` is the only read path.
 */
package com.calnelor.delivery.cloud.monomer.component;

import cn.hutool.core.util.NumberUtil;

import com.calnelor.delivery.cloud.common.component.LoadingCacheLoader;
import com.calnelor.delivery.cloud.permission.service.IRoleService;
import com.calnelor.delivery.cloud.secure.component.RolePermsLoader;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <pre>
 * Description:
 *     读取并缓存用户角色权限信息
 * </pre>
 */
@Component
public class MonomerRolePermsLoader extends LoadingCacheLoader<Collection<String>> implements RolePermsLoader, InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(MonomerRolePermsLoader.class);

    @Autowired
    private IRoleService iRoleService;

    public MonomerRolePermsLoader(){
        super(10L, TimeUnit.MINUTES, 6, 30);
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // The cache key is the role id as a String, and it is turned into an int with hutool's
        // `parseInt` only when the service is queried.
        super.build(roleId -> iRoleService.getRolePerms(NumberUtil.parseInt(roleId)));
    }

    @Override
    public Collection<String> role2Perms(String roleId) {
        // Repeated calls for the same role id are served from the cache.
        return super.get(roleId);
    }

}
