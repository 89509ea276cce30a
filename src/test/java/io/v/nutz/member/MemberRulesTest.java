/*
 * Checks member rules through MemberService, UserMode, MemberUtils and MemberStatus against the
 * test database: change record listing, role assignment without duplicates, creation of new users,
 * granting and removing membership in a batch, full user removal, change-type mapping and status
 * descriptions.
 */
package io.v.nutz.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.wizzer.framework.page.Pagination;

import io.v.nutz.TestApp;
import io.v.nutz.dao.CndPlus;
import io.v.nutz.data.constant.UserChangeType;
import io.v.nutz.member.constant.MemberOrigin;
import io.v.nutz.member.constant.MemberStatus;
import io.v.nutz.member.service.MemberService;
import io.v.nutz.member.utils.MemberUtils;
import io.v.nutz.modules.models.PageForm;
import io.v.nutz.sys.models.Sys_user;

import java.util.List;

import org.junit.Test;
import org.nutz.dao.Chain;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.lang.random.R;
import org.nutz.lang.util.NutMap;

public class MemberRulesTest {
    /**
     * Counts this user's rows for the member role in sys_user_role.
     */
    private int roles(Dao dao, String userId) {
        return dao.count("sys_user_role", Cnd.where("userId", "=", userId).and("roleId", "=", TestApp.MEMBER_ROLE));
    }

    @Test
    public void changeRecordsComeNewestFirstWithNames() throws Exception {
        Dao dao = TestApp.dao();
        Sys_user user = TestApp.user(1, null, "M", "T");
        String unit = R.UU16();
        dao.insert("sys_unit", Chain.make("id", unit).add("unitcode", "U9").add("name", "unitName"));
        // Two records a year apart, each with stateId 70 and a unit from sys_unit.
        for (String time : new String[]{"2024-03-01 08:00:00", "2025-03-01 08:00:00"}) {
            dao.insert("member_change_record", Chain.make("id", R.UU32()).add("userId", user.getId()).add("applyTime", time)
                    .add("stateId", 70).add("originUnitId", unit));
        }
        MemberService memberService = TestApp.ioc().getByType(MemberService.class);
        List<NutMap> records = memberService.memberChangeRecords(user.getId());
        // Records are expected newest first, with the apply date cut to its day, the state shown
        // by name, and the unit name and loginname joined in.
        assertEquals(2, records.size());
        assertEquals("2025-03-01", records.get(0).getString("applyDate"));
        assertEquals("审批成功", records.get(0).getString("stateName"));
        assertEquals("unitName", records.get(1).getString("originUnitName"));
        assertEquals(user.getLoginname(), records.get(1).getString("loginname"));

        PageForm form = new PageForm();
        form.setPageSize(1);
        CndPlus cnd = CndPlus.create();
        // An explicit ascending order on applyTime replaces the default, so with one row per page
        // the first page holds the 2024 record while the total stays 2.
        cnd.and("mcr.userId", "=", user.getId()).asc("mcr.applyTime");
        Pagination page = memberService.memberChangeRecords(form, cnd);
        assertEquals(2, page.getTotalCount());
        assertEquals("2024-03-01", ((NutMap) page.getList().get(0)).getString("applyDate"));
    }

    @Test
    public void addRoleAndFlushLeavesOneRow() throws Exception {
        Sys_user user = TestApp.user(0, null, "M", "T");
        // The same role is added singly, as an array and with flush, and exactly one row must
        // remain.
        UserMode.addRole(user.getId(), TestApp.MEMBER_ROLE);
        UserMode.addRole(new String[]{user.getId()}, TestApp.MEMBER_ROLE);
        UserMode.addRoleAndFlush(user.getId(), TestApp.MEMBER_ROLE);
        assertEquals(1, roles(TestApp.dao(), user.getId()));
    }

    @Test
    public void initUserPushStoresANewUser() throws Exception {
        TestApp.ioc();
        // Only a loginname is given, so every other value asserted below must be a default filled
        // in by initUserPush.
        Sys_user user = UserMode.initUserPush(new Sys_user().setLoginname(R.UU16()));
        Sys_user stored = TestApp.dao().fetch(Sys_user.class, Cnd.where("loginname", "=", user.getLoginname()));
        assertEquals(user.getId(), stored.getId());
        assertEquals(26, stored.getSalt().length());
        assertTrue(stored.getPassword().matches("[0-9a-f]{64}"));
        assertEquals(Integer.valueOf(0), stored.getMember());
        assertEquals("left", stored.getMenuTheme());
        assertTrue(stored.getLoginPjax());
    }

    @Test
    public void addMemberRoleForManyUsers() throws Exception {
        Dao dao = TestApp.dao();
        String[] ids = {TestApp.user(0, null, "M", "T").getId(), TestApp.user(0, null, "M", "T").getId()};
        // Granting to several users sets member 1, normal status, batch origin and one role row
        // each; removal then clears the flag and the role.
        UserMode.addMemberRole(ids);
        for (String id : ids) {
            Sys_user user = dao.fetch(Sys_user.class, id);
            assertEquals(Integer.valueOf(1), user.getMember());
            assertEquals(Integer.valueOf(MemberStatus.NORMAL.getCode()), user.getMemberStatus());
            assertEquals(Integer.valueOf(MemberOrigin.BATCH.getCode()), user.getMemberOrigin());
            assertEquals(1, roles(dao, id));
        }
        UserMode.removeMemberRole(ids);
        assertEquals(Integer.valueOf(0), dao.fetch(Sys_user.class, ids[0]).getMember());
        assertEquals(0, roles(dao, ids[1]));
    }

    @Test
    public void removeUserLeavesNothing() throws Exception {
        Dao dao = TestApp.dao();
        String id = TestApp.user(1, null, "M", "T").getId();
        UserMode.addRole(id, TestApp.MEMBER_ROLE);
        dao.insert("member_apply_record", Chain.make("id", R.UU32()).add("userId", id));
        dao.insert("member_change_record", Chain.make("id", R.UU32()).add("userId", id));
        // Removal must also delete the role rows and both kinds of member records for that user.
        UserMode.removeUser(id);
        assertNull(dao.fetch(Sys_user.class, id));
        assertEquals(0, roles(dao, id));
        assertEquals(0, dao.count("member_apply_record", Cnd.where("userId", "=", id)));
        assertEquals(0, dao.count("member_change_record", Cnd.where("userId", "=", id)));
    }

    @Test
    public void memberCorrespondenceByChangeType() {
        Sys_user user = new Sys_user();
        // Each case is {change type, expected member, expected status}; 99 matches no change type.
        int[][] cases = {
                {UserChangeType.UNIT_CHANGE.getCode(), 1, MemberStatus.TURN_IN.getCode()},
                {UserChangeType.DIE.getCode(), 0, MemberStatus.WITHDRAWAL.getCode()},
                {UserChangeType.RESTORE.getCode(), 1, MemberStatus.RESTORE.getCode()},
                {99, 0, 0}};
        // The same user is reused, so the last case passes only if an unknown type sets member and
        // status to 0 rather than keeping the values from the restore case, where member was 1.
        for (int[] c : cases) {
            MemberUtils.memberCorrespondence(c[0], user);
            assertEquals(Integer.valueOf(c[1]), user.getMember());
            assertEquals(Integer.valueOf(c[2]), user.getMemberStatus());
        }
    }

    @Test
    public void descriptionByCode() {
        // The lookup works by code on any constant; an unknown code gives an empty string, not
        // null.
        assertEquals("转出", MemberStatus.NORMAL.getDescByCode(3));
        assertEquals("", MemberStatus.NORMAL.getDescByCode(42));
    }
}
