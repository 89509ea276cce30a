/*
 * Manages user role rows in the sys_user_role table and the member field on user records. Every
 * call looks up SysUserService from the shared Ioc container. The single-user and array overloads
 * mirror each other. The membership methods combine a field update, a role-row change and a cache
 * flush, with the flush last so the next permission load reads the changed rows. initUser prepares
 * a new user object in memory, and initUserPush also inserts it.
 */
package io.v.nutz.member;

import io.v.nutz.member.constant.MemberOrigin;
import io.v.nutz.member.constant.MemberStatus;
import io.v.nutz.sys.models.Sys_user;
import io.v.nutz.sys.models.Sys_user_role;
import io.v.nutz.sys.services.SysUserService;
import io.v.nutz.util.ViResource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.shiro.crypto.hash.Sha256Hash;
import org.apache.shiro.util.ByteSource;
import org.nutz.dao.Chain;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.ioc.Ioc;
import org.nutz.lang.random.R;

public interface UserMode {
    /**
     * Interface fields are static and final, so this is read once when the interface is first
     * initialized; ViResource.ioc must already be set by then, or every helper here fails.
     */
    Ioc ioc = ViResource.ioc;

    /**
     * Inserts one link row through a Chain of column names without checking for an existing one;
     * addRoleAndFlush avoids duplicate rows.
     */
    static void addRole(String userId, String roleId) {
        SysUserService sysUserService = ioc.getByType(SysUserService.class);
        sysUserService.insert("sys_user_role", Chain.make("userid", userId).add("roleId", roleId));
    }

    /**
     * Builds one Sys_user_role entity per id and inserts them all in a single dao call.
     */
    static void addRole(String[] userIds, String roleId) {
        SysUserService sysUserService = ioc.getByType(SysUserService.class);
        List<Sys_user_role> sysUserRoles = new ArrayList<>();
        for (String userId : userIds) {
            Sys_user_role sysUserRole = new Sys_user_role();
            sysUserRole.setUserId(userId);
            sysUserRole.setRoleId(roleId);
            sysUserRoles.add(sysUserRole);
        }
        sysUserService.dao().insert(sysUserRoles);
    }

    /**
     * Deleting any matching row first means repeated calls still leave exactly one row for the
     * user and role pair.
     */
    static void addRoleAndFlush(String userId, String roleId) {
        removeRole(userId, roleId);
        addRole(userId, roleId);
    }

    static void addRoleAndFlush(String[] userIds, String roleId) {
        removeRole(userIds, roleId);
        addRole(userIds, roleId);
    }

    static void removeRole(String userId, String roleId) {
        SysUserService sysUserService = ioc.getByType(SysUserService.class);
        sysUserService.clear("sys_user_role", Cnd.where("userid", "=", userId).and("roleId", "=", roleId));
    }

    static void removeRole(String[] userIds, String roleId) {
        SysUserService sysUserService = ioc.getByType(SysUserService.class);
        sysUserService.clear("sys_user_role", Cnd.where("userid", "in", userIds).and("roleId", "=", roleId));
    }

    /**
     * Returns the service's insert result cast back to E, so callers keep their subclass type.
     */
    static <E extends Sys_user> E initUserPush(E user) {
        SysUserService sysUserService = ioc.getByType(SysUserService.class);
        return (E) sysUserService.insert(UserMode.initUser(user));
    }

    /**
     * Gives the user a new random id and salt, default login settings and no member,
     * welfare-member or aid-fund flags; nothing is written to the database here.
     */
    static <E extends Sys_user> E initUser(E user) {
        //密码
        String salt = R.UU32();
        user.setId(R.UU32());
        user.setSalt(salt);
        // The random plain password is replaced on the next line by its salted SHA-256 hex hash
        // with 1024 iterations, so the plain value is not returned with the user.
        user.setPassword(R.UU16());
        user.setPassword(new Sha256Hash(user.getPassword(), ByteSource.Util.bytes(salt), 1024).toHex());
        user.setLoginPjax(true);
        user.setMenuTheme("left");
        user.setLoginCount(0);
        //设置会员
        user.setMember(MemberMode.NONE.getCode());
        //设置福利会员
        user.setWelfareMember(WelfareMemberMode.NONE.getCode());
        //设置大病救助
        user.setAidFundMember(0);
        return user;
    }

    /**
     * 添加公共角色
     */
    static void addPublicRole(String userid) {
        SysUserService sysUserService = ioc.getByType(SysUserService.class);
        //添加普通用户角色
        addRoleAndFlush(userid, "dc72d1f4197146d5b7658682bc718bb6");
        //刷新当前用户权限
        sysUserService.deleteCache(userid);
    }

    /**
     * 直接删除用户
     */
    static void removeUser(String userid) {
        // The member role is removed while the user row still exists, so the member-field update
        // in removeMemberRole still finds that row.
        SysUserService sysUserService = ioc.getByType(SysUserService.class);
        Dao dao = sysUserService.dao();
        //移除该用户的会员角色
        removeMemberRole(userid);
        //删除用户
        sysUserService.delete(userid);
        //删除该用户申请记录
        dao.clear("member_apply_record", Cnd.where("userid", "=", userid));
        //删除该用户转会记录
        dao.clear("member_change_record", Cnd.where("userid", "=", userid));
        //刷新当前用户权限
        sysUserService.deleteCache(userid);
    }

    /**
     * Calling this again on an existing member resets memberJoinTime to the current time.
     */
    static void addMemberRole(String userid) {
        SysUserService sysUserService = ioc.getByType(SysUserService.class);
        //赋予当前账户会员权限
        sysUserService.update(
                Chain.make("member", MemberMode.NORMAL.getCode())
                        .add("memberJoinTime", new Date())
                        .add("memberStatus", MemberStatus.NORMAL.getCode()),
                Cnd.where("id", "=", userid));
        //添加该用户的会员角色
        addRoleAndFlush(userid, "bf904e661ced4e909dea0fdccdc02b2d");
        //刷新当前用户权限
        sysUserService.deleteCache(userid);
    }

    /**
     * The batch form also stamps memberOrigin as BATCH and clears the whole user cache instead of
     * one entry per user.
     */
    static void addMemberRole(String[] userids) {
        SysUserService sysUserService = ioc.getByType(SysUserService.class);
        //赋予当前账户会员权限
        sysUserService.update(
                Chain.make("member", MemberMode.NORMAL.getCode())
                        .add("memberJoinTime", new Date())
                        .add("memberStatus", MemberStatus.NORMAL.getCode())
                        .add("memberOrigin", MemberOrigin.BATCH.getCode()),
                Cnd.where("id", "in", userids));
        //添加该用户的会员角色
        addRoleAndFlush(userids, "bf904e661ced4e909dea0fdccdc02b2d");
        //刷新当前用户权限
        sysUserService.clearCache();
    }

    /**
     * Resets only the member field and the member role row; join time and status keep their old
     * values.
     */
    static void removeMemberRole(String userid) {
        SysUserService sysUserService = ioc.getByType(SysUserService.class);
        //移除会员权限
        sysUserService.update(Chain.make("member", MemberMode.NONE.getCode()), Cnd.where("id", "=", userid));
        //移除该用户的会员角色
        removeRole(userid, "bf904e661ced4e909dea0fdccdc02b2d");
        //刷新当前用户权限
        sysUserService.deleteCache(userid);
    }

    static void removeMemberRole(String[] userids) {
        SysUserService sysUserService = ioc.getByType(SysUserService.class);
        //移除会员权限
        sysUserService.update(Chain.make("member", MemberMode.NONE.getCode()), Cnd.where("id", "in", userids));
        //移除该用户的会员角色
        removeRole(userids, "bf904e661ced4e909dea0fdccdc02b2d");
        //刷新当前用户权限
        sysUserService.clearCache();
    }


}
