/*
 * Two welfare-membership states, each pairing an integer code with a display description; initUser
 * stores the NONE code.
 */
package io.v.nutz.member;

public enum WelfareMemberMode {
    NONE(0, "非福利会员"),

    NORMAL(1, "正式福利会员");

    private int code;
    private String description;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    WelfareMemberMode(int code, String description) {
        this.code = code;
        this.description = description;
    }


}
