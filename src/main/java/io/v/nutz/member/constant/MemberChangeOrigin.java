/*
 * Lists four origins of a membership change, with codes 1 to 4 in declaration order, each paired
 * with a display description read through getDescription.
 */
package io.v.nutz.member.constant;

import io.v.nutz.annontation.SelectEnum;

@SelectEnum
public enum MemberChangeOrigin {
    PERSONAL(1, "个人"),
    UNION(2, "部门工会"),
    SCHOOL(3, "校工会"),
    OTHER(4, "其他");

    private int code;
    private String description;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    MemberChangeOrigin(int code, String description) {
        this.code = code;
        this.description = description;
    }

}
