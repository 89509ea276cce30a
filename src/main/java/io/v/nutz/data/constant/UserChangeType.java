/*
 * Kinds of member change, each with a stored numeric code (1 to 8, in declaration order) and a
 * display description.
 */
package io.v.nutz.data.constant;

/**
 * 人员异动类型
 */
public enum UserChangeType {
    UNIT_CHANGE(1, "转组织关系"),

    NEW(2, "新入会"),

    RESIGN(3, "离退"),

    DIE(4, "病故"),

    RETIREMENT(5, "退休"),

    EXPELLED(6, "除名"),

    RESTORE(7, "恢复"),

    WITHDRAWAL(8, "退会");

    /**
     * Callers pass and compare these codes; a code such as 99 matches no constant.
     */
    private int code;
    private String description;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    UserChangeType(int code, String description) {
        this.code = code;
        this.description = description;
    }


}
