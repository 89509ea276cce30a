/*
 * Lists seven membership statuses with codes 1 to 7 and display descriptions; UserMode stores the
 * NORMAL code when it grants membership.
 */
package io.v.nutz.member.constant;

import io.v.nutz.annontation.SelectEnum;

@SelectEnum
public enum MemberStatus {
    NORMAL(1, "入会"),

    TURN_IN(2, "转入"),

    TURN_OUT(3, "转出"),

    KEEP(4, "保留"),

    WITHDRAWAL(5, "退会"),

    RESTORE(6, "恢复"),

    EXPELLED(7, "除名");

    private final int code;
    private final String description;

    /**
     * Maps a code back to its description with a switch whose cases must match the codes above;
     * any other code, such as 0, yields an empty string. It ignores the constant it is called on,
     * so KEEP.getDescByCode(5) returns the WITHDRAWAL description.
     */
    public String getDescByCode(int code) {
        switch (code) {
            case 1:
                return MemberStatus.NORMAL.getDescription();
            case 2:
                return MemberStatus.TURN_IN.getDescription();
            case 3:
                return MemberStatus.TURN_OUT.getDescription();
            case 4:
                return MemberStatus.KEEP.getDescription();
            case 5:
                return MemberStatus.WITHDRAWAL.getDescription();
            case 6:
                return MemberStatus.RESTORE.getDescription();
            case 7:
                return MemberStatus.EXPELLED.getDescription();
        }
        return "";
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    MemberStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }


}
