/*
 * Condition builder on top of Nutz Cnd whose methods return this, so optional filters and sorting
 * can be chained onto one query.
 */
package io.v.nutz.dao;

import io.v.nutz.modules.models.PageForm;

import org.nutz.dao.Cnd;
import org.nutz.lang.Strings;

/**
 * Cnd 的扩展：空值不加条件，按 PageForm 排序
 */
public class CndPlus extends Cnd {
    private static final long serialVersionUID = 1L;

    public static CndPlus create() {
        return new CndPlus();
    }

    /**
     * 值为 null、空白或空数组时不加条件
     */
    public CndPlus andExcludeEmpty(String name, String op, Object value) {
        andEX(name, op, value);
        return this;
    }

    /**
     * 按表单的排序列与方向排序
     */
    public CndPlus and(PageForm pageForm) {
        // Example: sortName "loginname" with a blank sortOrder orders by loginname asc; a null
        // form or a blank sortName leaves the ordering unchanged.
        if (pageForm != null && Strings.isNotBlank(pageForm.getSortName())) {
            orderBy(pageForm.getSortName(), Strings.sBlank(pageForm.getSortOrder(), "asc"));
        }
        return this;
    }
}
