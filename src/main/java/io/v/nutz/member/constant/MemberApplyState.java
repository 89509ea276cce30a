package io.v.nutz.member.constant;

/**
 * 入会申请状态
 */
public interface MemberApplyState {
    //待部门工会审批
    int UNION = 10;

    //部门工会拒绝
    int UNION_FAIL = 15;

    //待校工会审批
    int SCHOOL_UNION = 20;

    //校工会审批失败
    int SCHOOL_UNION_FAIL = 25;

    //正式会员（成功）
    int NORMAL_MEMBER = 30;
}
