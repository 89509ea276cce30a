/*
 * User service over the injected dao that adds cached role-code lookups in the sys_user cache,
 * plus ways to evict them for one user or for all users.
 */
package io.v.nutz.sys.services.impl;

import io.v.nutz.service.impl.ViServiceImpl;
import io.v.nutz.sys.models.Sys_user;
import io.v.nutz.sys.services.SysUserService;

import java.util.List;

import org.nutz.dao.Dao;
import org.nutz.dao.Sqls;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.plugins.wkcache.annotation.CacheDefaults;
import org.nutz.plugins.wkcache.annotation.CacheRemove;
import org.nutz.plugins.wkcache.annotation.CacheRemoveAll;
import org.nutz.plugins.wkcache.annotation.CacheResult;

/**
 * 用户 服务实现类
 */
@IocBean(args = { "refer:dao" })
@CacheDefaults(cacheName = "sys_user")
public class SysUserServiceImpl extends ViServiceImpl<Sys_user> implements SysUserService {

    // Ioc passes the dao bean through the args of IocBean.
    public SysUserServiceImpl(Dao dao) {
        super(dao);
    }

    // Cached under userId_roles, so a change to sys_user_role is seen only after deleteCache or
    // clearCache.
    @Override
    @CacheResult(cacheKey = "${userId}_roles")
    public List<String> getRoleCodeList(String userId) {
        return dao().execute(Sqls.queryString("SELECT r.code FROM sys_role r JOIN sys_user_role ur ON ur.roleId = r.id WHERE ur.userId = @userId")
                .setParam("userId", userId)).getList(String.class);
    }

    // Removes every key that starts with the user id and an underscore, which covers its roles
    // entry; the empty body is enough.
    @Override
    @CacheRemove(cacheKey = "${userId}_*")
    public void deleteCache(String userId) {
    }

    @Override
    @CacheRemoveAll
    public void clearCache() {
    }
}
