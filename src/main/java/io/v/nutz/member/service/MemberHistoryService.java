package io.v.nutz.member.service;

import io.v.nutz.member.model.MemberHistory;
import io.v.nutz.service.ViService;

/**
 * <b>功能描述：</b>会员表历史数据 服务接口类
 */
public interface MemberHistoryService extends ViService<MemberHistory> {

    /**
     * 归档
     */
    void archive();
}
