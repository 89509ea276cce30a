/*
 * Adds raw-SQL helpers to the generic service: each sets a row callback on the Sql, executes it
 * through the dao and reads the collected list back.
 */
package io.v.nutz.service.impl;

import cn.wizzer.framework.base.service.BaseServiceImpl;
import cn.wizzer.framework.page.Pagination;

import io.v.nutz.modules.models.PageForm;
import io.v.nutz.service.ViService;

import java.util.List;

import org.nutz.dao.Dao;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.lang.util.NutMap;

/**
 * 通用服务实现
 */
public class ViServiceImpl<T> extends BaseServiceImpl<T> implements ViService<T> {

    public ViServiceImpl(Dao dao) {
        super(dao);
    }

    @Override
    public <E> List<E> listEntity(Sql sql, Class<E> klass) {
        // The entity tells the entities callback which class to build from each row.
        sql.setEntity(dao().getEntity(klass));
        sql.setCallback(Sqls.callback.entities());
        dao().execute(sql);
        return sql.getList(klass);
    }

    @Override
    public List<NutMap> listMap(Sql sql) {
        sql.setCallback(Sqls.callback.maps());
        dao().execute(sql);
        return sql.getList(NutMap.class);
    }

    @Override
    public Pagination list(PageForm pageForm, Sql sql) {
        // Only the page number and size come from the form; any sorting must already be in the
        // Sql.
        return listPageMap(pageForm.getPageNumber(), pageForm.getPageSize(), sql);
    }
}
