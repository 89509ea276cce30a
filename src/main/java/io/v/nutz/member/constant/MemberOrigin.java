/*
 * Records how a user became a member, using codes 1 to 4 with descriptions; batch assignment in
 * UserMode stores the BATCH code.
 */
package io.v.nutz.member.constant;

import io.v.nutz.annontation.SelectEnum;

@SelectEnum
public enum MemberOrigin {
    APPLY(1, "个人申请"),

    MAKE(2, "补录"),

    BATCH(3, "批量设置"),

    OTHER(4, "其他");
    private int code;
    private String description;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    MemberOrigin(int code, String description) {
        this.code = code;
        this.description = description;
    }

}
