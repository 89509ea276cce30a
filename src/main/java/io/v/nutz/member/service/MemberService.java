package io.v.nutz.member.service;

import cn.wizzer.framework.page.Pagination;

import io.v.nutz.dao.CndPlus;
import io.v.nutz.modules.models.PageForm;
import io.v.nutz.service.ViService;
import io.v.nutz.sys.models.Sys_user;

import java.util.List;

import org.nutz.lang.util.NutMap;

/**
 * <b>功能描述：</b>会员 服务接口类
 */
public interface MemberService extends ViService<Sys_user> {

    /**
     * 查询会员变更记录
     * @param userId 用户id
     * @return java.util.List<org.nutz.lang.util.NutMap>
     */
    List<NutMap> memberChangeRecords(String userId);

    /**
     * 分页查询会员变更记录
     * @param form 分页form
     * @param cnd 条件
     * @return cn.wizzer.framework.page.Pagination
     */
    Pagination memberChangeRecords(PageForm form, CndPlus cnd);
}
