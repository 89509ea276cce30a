/*
 * Looks up a role's permission strings and keeps them in the sys_role cache, so repeated
 * authorization checks skip the query until the cache is cleared.
 */
package io.v.nutz.sys.services.impl;

import io.v.nutz.sys.services.SysRoleService;

import java.util.List;

import org.nutz.dao.Dao;
import org.nutz.dao.Sqls;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.plugins.wkcache.annotation.CacheDefaults;
import org.nutz.plugins.wkcache.annotation.CacheRemoveAll;
import org.nutz.plugins.wkcache.annotation.CacheResult;

/**
 * 角色 服务实现类
 */
@IocBean
@CacheDefaults(cacheName = "sys_role")
public class SysRoleServiceImpl implements SysRoleService {

    @Inject
    private Dao dao;

    @Override
    @CacheResult(cacheKey = "${roleCode}_permissions")
    public List<String> getPermissionList(String roleCode) {
        // Cached under roleCode_permissions; an unknown code yields an empty list.
        return dao.execute(Sqls.queryString("SELECT p.permission FROM sys_role_permission p JOIN sys_role r ON p.roleId = r.id WHERE r.code = @code")
                .setParam("code", roleCode)).getList(String.class);
    }

    /**
     * The empty body is enough: calling the method makes CacheRemoveAll drop every sys_role entry.
     */
    @Override
    @CacheRemoveAll
    public void clearCache() {
    }
}
