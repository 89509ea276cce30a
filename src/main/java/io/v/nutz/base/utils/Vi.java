/*
 * Reads the current subject's Shiro principal, the Sys_user set at login, and returns its union
 * id, or null when nobody is signed in.
 */
package io.v.nutz.base.utils;

import io.v.nutz.sys.models.Sys_user;

import org.apache.shiro.SecurityUtils;
import org.nutz.ioc.loader.annotation.IocBean;

/**
 * 当前登录用户的信息
 */
@IocBean
public class Vi {

    /**
     * 当前用户所属部门工会id
     */
    public String getUnionId() {
        Sys_user user = (Sys_user) SecurityUtils.getSubject().getPrincipal();
        return user == null ? null : user.getUnionid();
    }
}
