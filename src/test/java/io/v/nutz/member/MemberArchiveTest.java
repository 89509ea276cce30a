/*
 * Checks the yearly member archive: archiving one year twice, a direct run of the archive job for
 * last year, and the job's schedule in the Quartz scheduler.
 */
package io.v.nutz.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import io.v.nutz.TestApp;
import io.v.nutz.member.job.MemberArchiveJob;
import io.v.nutz.member.model.MemberHistory;
import io.v.nutz.sys.models.Sys_user;

import java.util.Calendar;

import org.junit.Test;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.lang.Streams;
import org.quartz.CronTrigger;
import org.quartz.JobKey;
import org.quartz.Scheduler;

public class MemberArchiveTest {

    @Test
    public void archiveTwiceKeepsOneRowPerMember() throws Exception {
        Dao dao = TestApp.dao();
        TestApp.user(1, "u", "M", "T");
        // Archiving the same year twice must replace the earlier rows, since the history count
        // must still equal the number of users with member 1.
        for (int i = 0; i < 2; i++) {
            assertEquals("备份成功", TestApp.json("/archive?year=1999", "admin").getString("msg"));
        }
        int members = dao.count(Sys_user.class, Cnd.where("member", "=", 1));
        String num = Streams.readAndClose(Streams.utf8r(TestApp.get("/getMemberHistoryNum?year=1999", "admin").getInputStream()));
        assertEquals(String.valueOf(members), num.trim());
        for (MemberHistory history : dao.query(MemberHistory.class, Cnd.where("year", "=", 1999))) {
            Sys_user user = dao.fetch(Sys_user.class, history.getUserId());
            assertEquals(user.getLoginname(), history.getLoginname());
            // Each history row copies the user's columns but gets its own id, with userId pointing
            // back to the user.
            assertNotEquals(user.getId(), history.getId());
        }
    }

    @Test
    public void jobArchivesEveryUserForLastYear() throws Exception {
        Dao dao = TestApp.dao();
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // Clearing last year first makes the count reflect only this run; the job is called
        // directly with no execution context.
        dao.clear(MemberHistory.class, Cnd.where("year", "=", lastYear));
        TestApp.ioc().get(MemberArchiveJob.class).execute(null);
        // Every user, member or not, is expected to be archived.
        assertEquals(dao.count(Sys_user.class), dao.count(MemberHistory.class, Cnd.where("year", "=", lastYear)));
    }

    @Test
    public void schedulerHoldsTheYearlyJob() throws Exception {
        Scheduler scheduler = TestApp.ioc().get(Scheduler.class);
        CronTrigger trigger = (CronTrigger) scheduler.getTriggersOfJob(new JobKey(MemberArchiveJob.class.getName(), Scheduler.DEFAULT_GROUP)).get(0);
        // Quartz cron fields: second 0, minute 0, hour 0, day 1, month 1, which is midnight every
        // 1 January.
        assertEquals("0 0 0 1 1 ?", trigger.getCronExpression());
    }
}
