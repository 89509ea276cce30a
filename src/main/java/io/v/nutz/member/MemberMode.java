/*
 * Member flag values with display text; the codes 0 and 1 match the values the tests store in
 * Sys_user.member.
 */
package io.v.nutz.member;

public enum MemberMode {
    NONE(0, "非会员"),

    NORMAL(1, "正式会员");

    private int code;
    private String description;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    MemberMode(int code, String description) {
        this.code = code;
        this.description = description;
    }


}
