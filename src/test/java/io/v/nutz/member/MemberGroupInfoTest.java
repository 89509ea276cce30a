/*
 * Tests the member group info endpoints as the admin account: the page itself, filtered and paged
 * data, error wrapping, Excel export, deletion, and refusal of users without permission. Each test
 * makes a random union id so only its own rows are counted.
 */
package io.v.nutz.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.v.nutz.TestApp;
import io.v.nutz.sys.models.Sys_user;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;
import org.nutz.dao.Cnd;
import org.nutz.lang.Streams;
import org.nutz.lang.random.R;
import org.nutz.lang.util.NutMap;

public class MemberGroupInfoTest {

    /**
     * Fails the test unless the JSON result code is 0, then returns its data map with list and
     * totalCount.
     */
    private NutMap page(String query) throws Exception {
        NutMap result = TestApp.json("/pageData?" + query, "admin");
        assertEquals(0, result.getInt("code"));
        return result.getAs("data", NutMap.class);
    }

    @Test
    public void pageOpens() throws Exception {
        TestApp.ioc();
        HttpURLConnection conn = TestApp.get("", "admin");
        assertEquals(200, conn.getResponseCode());
        assertTrue(Streams.readAndClose(Streams.utf8r(conn.getInputStream())).contains("/platform/member/group/info/pageData"));
    }

    @Test
    public void pageDataFiltersSortsAndPages() throws Exception {
        String union = R.UU16();
        Sys_user a = TestApp.user(1, union, "M", "T1");
        Sys_user b = TestApp.user(1, union, "M", "T2");
        TestApp.user(1, union, "F", "T1");
        TestApp.user(0, union, "M", "T1");

        // Of the four users only a and b are male members; the empty campus parameter is expected
        // to add no condition, so totalCount is 2 and descending loginname puts the larger of the
        // two first.
        NutMap data = page("unionId=" + union + "&sex=M&campus=&sortName=loginname&sortOrder=desc");
        List<Map> list = data.getList("list", Map.class);
        assertEquals(2, data.getInt("totalCount"));
        String first = a.getLoginname().compareTo(b.getLoginname()) > 0 ? a.getLoginname() : b.getLoginname();
        assertEquals(first, list.get(0).get("loginname"));

        // Ascending is the default order, so with one row per page, page 2 holds the larger
        // loginname, the same user as before.
        data = page("unionId=" + union + "&personTypes=T1,T2&sex=M&pageSize=1&pageNumber=2&sortName=loginname");
        assertEquals(2, data.getInt("totalCount"));
        assertEquals(first, data.getList("list", Map.class).get(0).get("loginname"));
    }

    @Test
    public void pageDataErrorBecomesErrorResult() throws Exception {
        // An unknown sort column makes the query fail, which is expected back as code 1 with the
        // column named in the message, not as an HTTP error.
        NutMap result = TestApp.json("/pageData?sortName=nosuchcolumn", "admin");
        assertEquals(1, result.getInt("code"));
        assertTrue(result.getString("msg").contains("nosuchcolumn"));
    }

    @Test
    public void exportWritesTheFilteredMembers() throws Exception {
        String union = R.UU16();
        Sys_user a = TestApp.user(1, union, "M", "T1");
        TestApp.user(1, union, "F", "T1");
        // Here personTypes is a URL-encoded JSON array holding T1, while userStates is empty.
        HttpURLConnection conn = TestApp.get("/export?unionId=" + union + "&sex=M&personTypes=%5B%22T1%22%5D&userStates=", "admin");
        assertTrue(conn.getHeaderField("Content-Disposition").contains("%E4%BC%9A%E5%91%98%E5%90%8D%E5%8D%95.xls"));
        Workbook workbook = WorkbookFactory.create(conn.getInputStream());
        Sheet sheet = workbook.getSheetAt(0);
        // Row 0 is the header and row 1 the only matching member; column 2 holds the loginname.
        assertEquals(1, sheet.getLastRowNum());
        assertEquals("工号", sheet.getRow(0).getCell(2).getStringCellValue());
        assertEquals(a.getLoginname(), sheet.getRow(1).getCell(2).getStringCellValue());
    }

    @Test
    public void deleteDropsTheMember() throws Exception {
        String union = R.UU16();
        Sys_user a = TestApp.user(1, union, "M", "T1");
        TestApp.user(1, union, "M", "T1");
        TestApp.role(a.getId(), TestApp.MEMBER_ROLE);

        // Deleting one of two members drops the union count to 1 and removes that user's role
        // rows.
        assertEquals(0, TestApp.json("/delete?userId=" + a.getId(), "admin").getInt("code"));
        assertEquals(1, page("unionId=" + union).getInt("totalCount"));
        assertEquals(0, TestApp.dao().count("sys_user_role", Cnd.where("userId", "=", a.getId())));
    }

    @Test
    public void deleteAndArchiveNeedThePermission() throws Exception {
        String union = R.UU16();
        Sys_user plain = TestApp.user(0, union, "M", "T1");
        Sys_user a = TestApp.user(1, union, "M", "T1");
        TestApp.role(a.getId(), TestApp.MEMBER_ROLE);

        // A user without the permission is redirected, and the member and its role stay in place;
        // archiving is refused the same way.
        assertEquals(302, TestApp.get("/delete?userId=" + a.getId(), plain.getLoginname()).getResponseCode());
        assertEquals(1, page("unionId=" + union).getInt("totalCount"));
        assertEquals(1, TestApp.dao().count("sys_user_role", Cnd.where("userId", "=", a.getId())));
        assertEquals(302, TestApp.get("/archive?year=1998", plain.getLoginname()).getResponseCode());
    }
}
