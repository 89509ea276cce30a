package io.v.nutz.member.constant;

public interface MemberChangeApplyState {
    //待部门工会审批
    int UNION = 50;
    //部门工会拒绝
    int UNION_FAIL = 55;
    //待校工会审批
    int SCHOOL_UNION = 60;
    //校工会审批失败
    int SCHOOL_UNION_FAIL = 65;
    //审批成功
    int SUCCESS = 70;

}
