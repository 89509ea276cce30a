/*
 * Snapshots every row of sys_user into member history records stamped with the previous year, then
 * clears the user and role caches. archive reads the rows through listEntity as MemberHistory
 * objects and hands them to asyncService.exe2. Its callback moves each row's old primary key into
 * userId and assigns a fresh UU32 id before inserting. Each archived row therefore gets its own
 * key while still pointing back at its user. Both caches are cleared only after exe2 returns.
 */
package io.v.nutz.member.service.impl;

import io.v.nutz.member.model.MemberHistory;
import io.v.nutz.member.service.MemberHistoryService;
import io.v.nutz.service.AsyncService;
import io.v.nutz.service.impl.ViServiceImpl;
import io.v.nutz.sys.services.SysRoleService;
import io.v.nutz.sys.services.SysUserService;

import java.util.Calendar;
import java.util.List;

import org.nutz.dao.Dao;
import org.nutz.dao.Sqls;
import org.nutz.ioc.aop.Aop;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.random.R;
import org.nutz.plugins.wkcache.annotation.CacheDefaults;

/**
 * <b>功能描述：</b>会员历史数据 服务实现类
 */
@IocBean(args = { "refer:dao" })
@CacheDefaults(cacheName = "member_history")
public class MemberHistoryServiceImpl extends ViServiceImpl<MemberHistory> implements MemberHistoryService {

    @Inject
    private SysUserService sysUserService;
    @Inject
    private SysRoleService sysRoleService;
    @Inject
    private AsyncService asyncService;

    public MemberHistoryServiceImpl(Dao dao) {
        super(dao);
    }

    /**
     *
     * 会员表历史数据，数据量较大适用定时任务进行生成，生成时进行快照保存 </br>
     * 保存数据后需要清除缓存，涉及到的缓存有：会员缓存、角色缓存 </br>
     */
    @Override
    @Aop("txREAD_COMMITTED")
    public void archive() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // 快照所有会员
        List<MemberHistory> members = listEntity(Sqls.create("SELECT * from sys_user"));
        asyncService.exe2(members, item -> {
            MemberHistory member = (MemberHistory)item;
            // The old id must be copied into userId before the next line overwrites it; swapping
            // the two lines would store the new random id as userId.
            member.setUserId(member.getId());
            member.setId(R.UU32());
            member.setYear(year - 1); // 归档至上一年
            insert(member);
        });

        // 清除缓存
        this.sysUserService.clearCache();
        this.sysRoleService.clearCache();
    }
}
