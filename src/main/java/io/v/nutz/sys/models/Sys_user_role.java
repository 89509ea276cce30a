/*
 * Row of sys_user_role linking one user to one role; role codes are read through these rows.
 */
package io.v.nutz.sys.models;

import java.io.Serializable;

import lombok.Data;

import org.nutz.dao.entity.annotation.Table;

/**
 * 用户角色
 */
@Data
@Table("sys_user_role")
public class Sys_user_role implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String roleId;
}
