/*
 * Reads member change records joined with user, audit state, and origin and current unit and union
 * names. One method returns all records for one user, newest first; the other returns one page
 * filtered by a condition from the caller. Both build a Sql from the shared MEMBER_CHANGE_RECORDS
 * template and fill its $condition placeholder before running it.
 */
package io.v.nutz.member.service.impl;

import cn.wizzer.framework.page.Pagination;

import io.v.nutz.dao.CndPlus;
import io.v.nutz.member.service.MemberService;
import io.v.nutz.modules.models.PageForm;
import io.v.nutz.service.impl.ViServiceImpl;
import io.v.nutz.sys.models.Sys_user;

import java.util.List;

import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.util.NutMap;
import org.nutz.plugins.wkcache.annotation.CacheDefaults;

/**
 * <b>功能描述：</b>会员 服务实现类
 */
@IocBean(args = { "refer:dao" })
@CacheDefaults(cacheName = "member")
public class MemberServiceImpl extends ViServiceImpl<Sys_user> implements MemberService {

    public MemberServiceImpl(Dao dao) {
        super(dao);
    }

    // Every join is a LEFT JOIN, so a record whose user, state, unit or union row is absent still
    // appears, with those columns null. applyDate holds the first ten characters of applyTime.
    // setCondition replaces $condition with the rendered WHERE and ORDER BY text.
    private final String MEMBER_CHANGE_RECORDS = "SELECT\n" +
    "    \tmcr.*,\n" +
    "    \tLEFT ( mcr.applyTime, 10 ) applyDate,\n" +
    "    \tu.username,\n" +
    "    \tu.loginname,\n" +
    "    \tu.unitname,\n" +
    "    \tu.unitcode,\n" +
    "    \tu.unionname,\n" +
    "    \tu.unioncode,\n" +
    "    \tstate.stateName,\n" +
    "    \tstate.stateColor,\n" +
    "    \toriginUnit.unitcode originUnitCode,\n" +
    "    \toriginUnit.`name` originUnitName,\n" +
    "    \toriginUnion.unioncode originUnionCode,\n" +
    "    \toriginUnion.unionname originUnionName,\n" +
    "    \tcurrentUnit.unitcode currentUnitCode,\n" +
    "     \tcurrentUnit.`name` currentUnitName,\n" +
    "    \tcurrentUnion.unioncode currentUnionCode,\n" +
    "    \tcurrentUnion.unionname currentUnionName\n" +
    "    FROM\n" +
    "    \tmember_change_record mcr\n" +
    "    \tLEFT JOIN `user` u ON mcr.userId = u.id\n" +
    "    \tLEFT JOIN audit_state state ON mcr.stateId = state.stateId\n" +
    "    \tLEFT JOIN sys_unit originUnit ON mcr.originUnitId = originUnit.id\n" +
    "    \tLEFT JOIN sys_union originUnion ON mcr.originUnionId = originUnion.id\n" +
    "    \tLEFT JOIN sys_unit currentUnit ON mcr.currentUnitId = currentUnit.id\n" +
    "    \tLEFT JOIN sys_union currentUnion ON mcr.currentUnionId = currentUnion.id\n" +
    "    $condition\n";

    @Override
    public List<NutMap> memberChangeRecords(String userId) {
        Sql sql = Sqls.create(MEMBER_CHANGE_RECORDS);
        // The Cnd renders both the user filter and the ordering into $condition, so the most
        // recent application comes first.
        sql.setCondition(Cnd.where("mcr.userId","=", userId).desc("mcr.applyTime"));
        return listMap(sql);
    }

    @Override
    public Pagination memberChangeRecords(PageForm pageForm, CndPlus cnd) {
        Sql sql = Sqls.create(MEMBER_CHANGE_RECORDS).setCondition(cnd);
        // The template itself has no WHERE or ORDER BY, so cnd alone decides the filter and sort
        // of the paged result; the inherited list method applies pageForm.
        return list(pageForm, sql);
    }
}
