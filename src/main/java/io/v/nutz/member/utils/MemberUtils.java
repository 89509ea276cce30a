/*
 * Maps a change type code to a membership mode and a member status, and writes both onto the given
 * user.
 */
package io.v.nutz.member.utils;

import io.v.nutz.data.constant.UserChangeType;
import io.v.nutz.member.MemberMode;
import io.v.nutz.member.constant.MemberStatus;
import io.v.nutz.sys.models.Sys_user;

/**
 * <b>功能描述：</b>党员相关的工具方法
 */
public class MemberUtils {

    /**
     * 异动类型与党员状态的对应
     * @param type 异动类型，对应 UserChangeType
     * @param user 用户
     */
    public static void memberCorrespondence(Integer type, Sys_user user){
        // These defaults stay when the code matches no branch: mode NONE and status 0. The checks
        // are separate ifs, not else-if, so every branch is tested and the last matching one
        // decides the result.
        int member = MemberMode.NONE.getCode();
        int memberStatus = 0;
        // 转党组织关系(转入) - 对应 UNIT_CHANGE
        if (type == UserChangeType.UNIT_CHANGE.getCode()) {
            member = MemberMode.NORMAL.getCode();
            memberStatus = MemberStatus.TURN_IN.getCode();
        }
        // 新入党员 - 对应 NEW
        if (type == UserChangeType.NEW.getCode()) {
            member = MemberMode.NORMAL.getCode();
            memberStatus = MemberStatus.NORMAL.getCode();
        }
        // 离退 - 对应 RESIGN
        if (type == UserChangeType.RESIGN.getCode()) {
            member = MemberMode.NONE.getCode();
            memberStatus = MemberStatus.TURN_OUT.getCode();
        }
        // 病故 - 对应 DIE
        if (type == UserChangeType.DIE.getCode()) {
            member = MemberMode.NONE.getCode();
            memberStatus = MemberStatus.WITHDRAWAL.getCode();
        }
        // 退休 - 对应 RETIREMENT
        if (type == UserChangeType.RETIREMENT.getCode()) {
            member = MemberMode.NONE.getCode();
            memberStatus = MemberStatus.KEEP.getCode();
        }
        // 除名 - 对应 EXPELLED
        if (type == UserChangeType.EXPELLED.getCode()) {
            member = MemberMode.NONE.getCode();
            memberStatus = MemberStatus.EXPELLED.getCode();
        }
        // 恢复 - 对应 RESTORE
        if (type == UserChangeType.RESTORE.getCode()) {
            member = MemberMode.NORMAL.getCode();
            memberStatus = MemberStatus.RESTORE.getCode();
        }
        // 退党 - 对应 WITHDRAWAL
        if (type == UserChangeType.WITHDRAWAL.getCode()) {
            member = MemberMode.NONE.getCode();
            memberStatus = MemberStatus.WITHDRAWAL.getCode();
        }

        // The user is changed in place through the chained setters, and the method returns
        // nothing.
        user.setMember(member).setMemberStatus(memberStatus);
    }
}
