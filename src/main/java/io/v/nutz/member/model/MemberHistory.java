/*
 * Archived copy of a user row in member_history: it inherits every Sys_user column, including its
 * own id, and adds the source user's id and the archive year.
 */
package io.v.nutz.member.model;

import io.v.nutz.sys.models.Sys_user;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import org.nutz.dao.entity.annotation.Table;

/**
 * 会员表历史数据：用户的快照，另有用户id与归档年份
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
@Table("member_history")
public class MemberHistory extends Sys_user {
    private static final long serialVersionUID = 1L;

    private String userId;
    private Integer year;
}
