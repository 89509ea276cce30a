/*
 * Checks sign-in and role handling of the running application over HTTP, using TestApp to start
 * it, create users and send basic-auth requests to the member page.
 */
package io.v.nutz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.v.nutz.member.UserMode;
import io.v.nutz.sys.models.Sys_user;
import io.v.nutz.sys.services.SysUserService;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.nutz.dao.Chain;
import org.nutz.lang.random.R;
import org.nutz.lang.util.NutMap;

public class SignInTest {

    @Test
    public void startsAndRefusesWithoutSignIn() throws Exception {
        TestApp.ioc();
        // A request with no credentials at all gets 401.
        assertEquals(401, TestApp.get("", null).getResponseCode());
    }

    @Test
    public void userWithoutPermissionIsRefusedThePage() throws Exception {
        Sys_user user = TestApp.user(0, R.UU16(), "M", "T");
        // A valid login without any role is redirected, which shows as 302 because redirects are
        // not followed.
        assertEquals(302, TestApp.get("", user.getLoginname()).getResponseCode());
    }

    @Test
    public void unionAdminSeesOnlyHisUnion() throws Exception {
        String union = R.UU16();
        String roleId = R.UU32();
        TestApp.dao().insert("sys_role", Chain.make("id", roleId).add("code", "H02"));
        TestApp.dao().insert("sys_role_permission", Chain.make("roleId", roleId).add("permission", "member.group.person"));
        // The admin is a non-member of the union, so the only counted row is the other member of
        // that union; the member in a random union is left out.
        Sys_user admin = TestApp.user(0, union, "M", "T");
        TestApp.role(admin.getId(), roleId);
        Sys_user own = TestApp.user(1, union, "M", "T");
        TestApp.user(1, R.UU16(), "M", "T");

        NutMap page = TestApp.json("/pageData?pageSize=100", admin.getLoginname()).getAs("data", NutMap.class);
        List<Map> list = page.getList("list", Map.class);
        assertEquals(1, page.getInt("totalCount"));
        assertEquals(own.getId(), list.get(0).get("id"));
    }

    @Test
    public void memberRoleTakesEffectAtOnce() throws Exception {
        SysUserService sysUserService = TestApp.ioc().getByType(SysUserService.class);
        Sys_user user = TestApp.user(0, R.UU16(), "M", "T");
        // This first call fills the role cache, so the later check passes only if adding the
        // member role evicts that entry.
        assertFalse(sysUserService.getRoleCodeList(user.getId()).contains("member"));
        UserMode.addMemberRole(user.getId());
        assertTrue(sysUserService.getRoleCodeList(user.getId()).contains("member"));
    }
}
