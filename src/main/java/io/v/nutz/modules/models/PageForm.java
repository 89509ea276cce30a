/*
 * Paging and sorting input; with nothing set it asks for page 1 of 10 unsorted rows.
 */
package io.v.nutz.modules.models;

import lombok.Data;

/**
 * 分页表单：页码、每页条数、排序列与方向
 */
@Data
public class PageForm {
    private Integer pageNumber = 1;
    private Integer pageSize = 10;
    private String sortName;
    private String sortOrder;
}
