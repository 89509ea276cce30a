/*
 * Shiro realm: at login it finds the user by loginname and lets the hashed-credentials matcher
 * compare the password. Authorization rebuilds roles and permissions on every check from the two
 * cached services. The principal kept for the session is the whole Sys_user object, which other
 * code casts back.
 */
package io.v.nutz.sys.shiro;

import io.v.nutz.sys.models.Sys_user;
import io.v.nutz.sys.services.SysRoleService;
import io.v.nutz.sys.services.SysUserService;

import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authc.credential.HashedCredentialsMatcher;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.crypto.hash.Sha256Hash;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.util.ByteSource;
import org.nutz.dao.Cnd;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;

/**
 * 用户登录与授权：密码为 Sha256Hash(密码, 盐, 1024) 的十六进制，角色与权限经服务缓存读取
 */
@IocBean
public class SysUserRealm extends AuthorizingRealm {

    @Inject
    private SysUserService sysUserService;
    @Inject
    private SysRoleService sysRoleService;

    public SysUserRealm() {
        // The matcher expects hex-encoded credentials by default, so the stored password must be
        // the hex SHA-256 of password and salt, hashed 1024 times.
        HashedCredentialsMatcher matcher = new HashedCredentialsMatcher(Sha256Hash.ALGORITHM_NAME);
        matcher.setHashIterations(1024);
        setCredentialsMatcher(matcher);
        // 角色与权限由 wkcache 缓存，修改后即时生效
        setAuthorizationCachingEnabled(false);
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) {
        String loginname = ((UsernamePasswordToken) token).getUsername();
        Sys_user user = sysUserService.fetch(Cnd.where("loginname", "=", loginname));
        if (user == null) {
            // Shiro treats a null result as an unknown account, so sign-in fails.
            return null;
        }
        return new SimpleAuthenticationInfo(user, user.getPassword(), ByteSource.Util.bytes(user.getSalt()), getName());
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        Sys_user user = (Sys_user) principals.getPrimaryPrincipal();
        SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();
        // Each role code adds the role and then its permissions; a role without permissions still
        // counts as a role.
        for (String roleCode : sysUserService.getRoleCodeList(user.getId())) {
            info.addRole(roleCode);
            info.addStringPermissions(sysRoleService.getPermissionList(roleCode));
        }
        return info;
    }
}
