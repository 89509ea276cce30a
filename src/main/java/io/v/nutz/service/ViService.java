package io.v.nutz.service;

import cn.wizzer.framework.base.service.BaseService;
import cn.wizzer.framework.page.Pagination;

import io.v.nutz.modules.models.PageForm;

import java.util.List;

import org.nutz.dao.sql.Sql;
import org.nutz.lang.util.NutMap;

/**
 * 通用服务接口
 */
public interface ViService<T> extends BaseService<T> {

    /**
     * 自定义sql查询为指定类的对象
     */
    <E> List<E> listEntity(Sql sql, Class<E> klass);

    /**
     * 自定义sql查询为 NutMap
     */
    List<NutMap> listMap(Sql sql);

    /**
     * 按分页表单分页查询
     */
    Pagination list(PageForm pageForm, Sql sql);
}
