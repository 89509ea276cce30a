/*
 * Shares one running application among all test classes: the first ioc call starts MainLauncher on
 * a daemon thread and polls the page until it answers, and later calls return the stored Ioc. The
 * other helpers build basic-auth requests that do not follow redirects, parse JSON replies, and
 * insert users and role links.
 */
package io.v.nutz;

import io.v.nutz.sys.models.Sys_user;
import io.v.nutz.util.ViResource;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.nutz.dao.Chain;
import org.nutz.dao.Dao;
import org.nutz.ioc.Ioc;
import org.nutz.json.Json;
import org.nutz.lang.random.R;
import org.nutz.lang.util.NutMap;

/**
 * 各测试共用的一次启动（端口 18080，库 member_test，Redis 库 1），以及 HTTP 与测试数据的小工具
 */
public class TestApp {
    public static final String BASE = "http://127.0.0.1:18080/platform/member/group/info";
    // 测试账号的密码均为 admin123（与 schema.sql 中管理员相同的盐与散列）
    private static final String SALT = "8f6c2a0e4b1d4e7f9a3c5b2d1e0f7a6c";
    private static final String HASH = "cb55a19cce84c71ec87be0b1a6b67e5a0f328d4ab789507903aa558aa8c98402";
    // schema.sql 中“会员”角色的id
    public static final String MEMBER_ROLE = "bf904e661ced4e909dea0fdccdc02b2d";

    /**
     * Set once the server has answered, so later calls skip polling; it is read and written only
     * inside the synchronized ioc method.
     */
    private static boolean answered;

    public static synchronized Ioc ioc() throws Exception {
        if (answered) {
            return ViResource.ioc;
        }
        // A set Ioc means the launcher already ran in this JVM, so no second app is started.
        if (ViResource.ioc == null) {
            Thread thread = new Thread(() -> {
                try {
                    MainLauncher.main(new String[]{"--server.port", "18080", "--jdbc.url", "jdbc:mariadb://127.0.0.1:3306/member_test", "--redis.database", "1"});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            thread.setDaemon(true);
            thread.start();
        }
        // Any HTTP status, even 401, proves the server is up; only a connection failure retries,
        // every 500 ms for at most 120 tries, about 60 seconds.
        for (int i = 0; i < 120; i++) {
            try {
                get("", null).getResponseCode();
                answered = true;
                return ViResource.ioc;
            } catch (java.io.IOException e) {
                Thread.sleep(500);
            }
        }
        throw new IllegalStateException("程序未启动");
    }

    public static Dao dao() throws Exception {
        return ioc().get(Dao.class, "dao");
    }

    public static HttpURLConnection get(String path, String loginname) throws java.io.IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(BASE + path).openConnection();
        // Redirects are not followed, so tests can assert 302.
        conn.setInstanceFollowRedirects(false);
        if (loginname != null) {
            String auth = Base64.getEncoder().encodeToString((loginname + ":admin123").getBytes(StandardCharsets.UTF_8));
            conn.setRequestProperty("Authorization", "Basic " + auth);
        }
        return conn;
    }

    public static NutMap json(String path, String loginname) throws Exception {
        // getInputStream throws on an error status, so callers get an exception rather than a
        // body.
        return Json.fromJson(NutMap.class, new InputStreamReader(get(path, loginname).getInputStream(), StandardCharsets.UTF_8));
    }

    /**
     * 新建用户（可登录，密码 admin123）
     */
    public static Sys_user user(int member, String unionid, String sex, String personType) throws Exception {
        // A random id and loginname keep users from different tests apart; the member flag, union,
        // sex and person type come from the caller.
        Sys_user user = new Sys_user().setId(R.UU32()).setLoginname(R.UU16()).setPassword(HASH).setSalt(SALT)
                .setMember(member).setUnionid(unionid).setSex(sex).setPersonType(personType);
        return dao().insert(user);
    }

    public static void role(String userId, String roleId) throws Exception {
        dao().insert("sys_user_role", Chain.make("userId", userId).add("roleId", roleId));
    }
}
