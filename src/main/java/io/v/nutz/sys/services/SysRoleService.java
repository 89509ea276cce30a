package io.v.nutz.sys.services;

import java.util.List;

/**
 * 角色 服务接口类
 */
public interface SysRoleService {

    /**
     * 角色的权限（缓存）
     */
    List<String> getPermissionList(String roleCode);

    /**
     * 清除全部角色缓存
     */
    void clearCache();
}
