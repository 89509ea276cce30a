package io.v.nutz.sys.services;

import io.v.nutz.service.ViService;
import io.v.nutz.sys.models.Sys_user;

import java.util.List;

/**
 * 用户 服务接口类
 */
public interface SysUserService extends ViService<Sys_user> {

    /**
     * 用户的角色代码（缓存）
     */
    List<String> getRoleCodeList(String userId);

    /**
     * 清除该用户的缓存
     */
    void deleteCache(String userId);

    /**
     * 清除全部用户缓存
     */
    void clearCache();
}
