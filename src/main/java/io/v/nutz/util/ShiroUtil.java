/*
 * Role check for the current Shiro subject that accepts a comma-separated list.
 */
package io.v.nutz.util;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.nutz.lang.Strings;

/**
 * Shiro 工具
 */
public class ShiroUtil {

    /**
     * 当前用户是否拥有其中任一角色（逗号分隔的角色代码）
     */
    public static boolean hasAnyRoles(String roles) {
        Subject subject = SecurityUtils.getSubject();
        // Stops at the first match: with "H02,member", a user holding only member is checked twice
        // and passes.
        for (String role : Strings.splitIgnoreBlank(roles)) {
            if (subject.hasRole(role)) {
                return true;
            }
        }
        return false;
    }
}
