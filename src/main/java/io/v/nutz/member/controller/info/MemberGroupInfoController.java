/*
 * Serves the union member list. dataSql turns the filter parameters into one query over the user
 * table, and both the paged JSON data and the Excel export run it, so they see the same rows and
 * the same union restriction. archive copies every current member into member history rows for a
 * year and replaces any earlier copy for that year. delete revokes membership through UserMode but
 * keeps the user.
 */
package io.v.nutz.member.controller.info;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.entity.ExportParams;

import io.v.nutz.annontation.ViReturn;
import io.v.nutz.base.result.Result;
import io.v.nutz.base.utils.Vi;
import io.v.nutz.dao.CndPlus;
import io.v.nutz.member.MemberMode;
import io.v.nutz.member.UserMode;
import io.v.nutz.member.model.MemberHistory;
import io.v.nutz.member.service.MemberHistoryService;
import io.v.nutz.member.service.MemberService;
import io.v.nutz.modules.models.PageForm;
import io.v.nutz.service.AsyncService;
import io.v.nutz.sys.services.SysRoleService;
import io.v.nutz.sys.services.SysUserService;
import io.v.nutz.util.ShiroUtil;
import io.v.nutz.util.ViTool;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import lombok.Data;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.shiro.authz.annotation.RequiresAuthentication;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.nutz.dao.Cnd;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.json.Json;
import org.nutz.lang.Strings;
import org.nutz.lang.random.R;
import org.nutz.mvc.annotation.At;
import org.nutz.mvc.annotation.Ok;

@At("/platform/member/group/info")
@Ok("json:full")
@IocBean
@RequiresAuthentication
public class MemberGroupInfoController {
    @Inject
    private MemberService memberService;
    @Inject
    private SysUserService sysUserService;
    @Inject
    private MemberHistoryService memberHistoryService;
    @Inject
    private SysRoleService sysRoleService;
    @Inject
    private AsyncService asyncService;
    @Inject
    private Vi vi;



    /**
     * 入口
     */
    @At("")
    @Ok("beetl:/platform/member/info/GroupInfo.html")
    @RequiresPermissions("member.group.person")
    public void index() {
    }

    /**
     * 生成sql
     */
    private Sql dataSql(PageForm pageForm, String unionId, String unitId, String[] personTypes, String[] userStates,
                        String campus, String sex, Integer memberStatus, String position, String jobTitle) {
        // $condition is replaced by the condition built below, and pageForm's own conditions are
        // appended last.
        Sql sql = Sqls.create("SELECT * from user $condition");
        CndPlus cnd = CndPlus.create();
        cnd.andExcludeEmpty("unionid", "=", unionId);
        cnd.andExcludeEmpty("unitid", "=", unitId);
        // The array filters are only added when non-empty, so an empty selection means no filter
        // on that field.
        if (personTypes != null && personTypes.length > 0) {
            cnd.andExcludeEmpty("personType", "in", personTypes);
        }
        if (userStates != null && userStates.length > 0) {
            cnd.andExcludeEmpty("userState", "in", userStates);
        }
        cnd.andExcludeEmpty("campusName", "=", campus);
        cnd.andExcludeEmpty("sex", "=", sex);
        // Rows are always limited to those whose member field holds the normal member code.
        cnd.andExcludeEmpty("member", "=", MemberMode.NORMAL.getCode());
        cnd.andExcludeEmpty("memberStatus", "=", memberStatus);
        if (Strings.isNotBlank(position)) {
            cnd.where().andLike("position", position);
        }
        if (Strings.isNotBlank(jobTitle)) {
            cnd.where().andLike("jobTitle", jobTitle);
        }
        //普通管理员只看自己工会，不传id显示全部，传id显示指定id
        if (!ShiroUtil.hasAnyRoles("sysadmin,A06,H03")) {
            cnd.and("unionid", "=", vi.getUnionId());
        }
        cnd.and(pageForm);
        sql.setCondition(cnd);
        return sql;
    }


    /**
     * 获取当前年份的归档数量
     */
    @At
    public Integer getMemberHistoryNum(Integer year) {
        // archive also uses this count to decide whether the year already has records.
        return memberHistoryService.count(Cnd.where("year", "=", year));
    }

    /**
     * 会员归档
     */
    @At
    @RequiresPermissions("member.group.person")
    public Object archive(Integer year) {
        // Any exception thrown while listing, clearing or handing rows to asyncService becomes an
        // error result instead of propagating.
        try {
            //查询所有的会员
            List<MemberHistory> members = memberHistoryService.listEntity(Sqls.create("SELECT * from sys_user where member = @memberType").setParam("memberType", MemberMode.NORMAL.getCode()));
            //查询当前年度历史中的数量
            Integer memberHistoryNum = getMemberHistoryNum(year);
            //存在则删除当前年度的归档记录
            if (memberHistoryNum > 0) {
                // Clearing first means a repeat archive for the same year replaces the old copies
                // instead of adding duplicates.
                memberHistoryService.clear(Cnd.where("year", "=", year));
            }
            //生成新的归档记录
            asyncService.exe2(members, item -> {
                // Each row comes from sys_user, so its id is the user id; that id is kept in
                // userId and replaced by a fresh id, giving each history row its own key.
                MemberHistory member = (MemberHistory) item;
                //记录历史记录ID
                member.setUserId(member.getId());
                //生成新的ID
                member.setId(R.UU32());
                member.setYear(year);
                memberHistoryService.insert(member);
            });
            return Result.success("备份成功");
        } catch (Exception e) {
            return Result.error("备份失败");
        }
    }

    /**
     * 分页数据
     */
    @At
    @ViReturn
    public Object pageData(PageForm pageForm, String unionId, String unitId, String[] personTypes, String[] userStates, String campus, String sex, Integer memberStatus, String position, String jobTitle) {
        return memberService.list(pageForm, dataSql(pageForm, unionId, unitId, personTypes, userStates, campus, sex, memberStatus, position, jobTitle));
    }

    /**
     * 删除
     */
    @At
    @ViReturn
    @RequiresPermissions("member.group.person")
    public Object delete(String userId) {
        // Sets member to none, drops the member role and this user's cache entry; the user row is
        // kept.
        UserMode.removeMemberRole(userId);
        return null;
    }

    /**
     * 导出
     */
    @At
    @Ok("void")
    @RequiresAuthentication
    public void export(HttpServletResponse response,
                       String props,
                       PageForm pageForm,
                       String unionId, String unitId, String personTypes, String userStates, String campus, String sex, Integer memberStatus, String position, String jobTitle
    ) throws IOException {
        // The download headers are set before anything is written to the output stream.
        ViTool.excelResponse(response, "会员名单.xls");
        // Unlike in pageData, personTypes and userStates arrive as JSON array strings and are
        // parsed before dataSql runs.
        List<ExportEntityUser> members = memberService.listEntity(dataSql(pageForm, unionId, unitId, Json.fromJsonAsArray(String.class, personTypes), Json.fromJsonAsArray(String.class, userStates), campus, sex, memberStatus, position, jobTitle), ExportEntityUser.class);

        //写入excel
        Workbook workbook = ExcelExportUtil.exportExcel(new ExportParams(), ExportEntityUser.class, members);
        workbook.write(response.getOutputStream());
    }

    @Data
    public static class ExportEntityUser {
        @Excel(name = "所属单位代码", width = 30)
        private String unitCode;
        @Excel(name = "所属单位名称", width = 30)
        private String unitName;
        @Excel(name = "工号", width = 30)
        private String loginname;
        @Excel(name = "姓名", width = 30)
        private String username;
        @Excel(name = "性别", width = 30)
        private String sex;
        @Excel(name = "出生日期", width = 30)
        private String birthday;
        @Excel(name = "联系电话", width = 30)
        private String mobile;
        @Excel(name = "身份证号", width = 30)
        private String idcard;
        @Excel(name = "人员类型", width = 30)
        private String personType;
        @Excel(name = "在职状态", width = 30)
        private String userState;
        @Excel(name = "部门工会代码", width = 30)
        private String unioncode;
        @Excel(name = "部门工会名称", width = 30)
        private String unionname;
    }


}
