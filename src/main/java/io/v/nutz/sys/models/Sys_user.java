/*
 * Nutz-mapped row of sys_user holding login data and member attributes; chained setters let a user
 * be built in one expression.
 */
package io.v.nutz.sys.models;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Table;

/**
 * 用户
 */
@Data
@Accessors(chain = true)
@Table("sys_user")
public class Sys_user implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * String primary key, used to fetch a user directly.
     */
    @Name
    private String id;
    /**
     * The key the realm uses to look up a user at sign-in.
     */
    private String loginname;
    private String username;
    /**
     * Must be the hex SHA-256 of the plain password with this salt, hashed 1024 times, as
     * SysUserRealm checks it.
     */
    private String password;
    private String salt;
    private Boolean loginPjax;
    private String menuTheme;
    private Integer loginCount;
    //会员
    private Integer member;
    //福利会员
    private Integer welfareMember;
    //大病救助
    private Integer aidFundMember;
    private Integer memberStatus;
    private Date memberJoinTime;
    private Integer memberOrigin;
    //部门工会
    private String unionid;
    //单位
    private String unitid;
    private String personType;
    private String userState;
    private String campusName;
    private String sex;
    private String position;
    private String jobTitle;
    private String birthday;
    private String mobile;
    private String idcard;
}
