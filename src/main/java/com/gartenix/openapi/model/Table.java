/*
 * Paging and ordering parameters for list queries, each under a short wire key, plus an optional
 * Where filter nested as an object. ListRequest attaches a fresh Table to each new query, so
 * callers start from page 1, limit 10 and order values 1 unless they change them.
 */
package com.gartenix.openapi.model;

import com.gartenix.openapi.ann.JSONField;

import unnamed.BaseModel;

public class Table extends BaseModel {
    @JSONField(name = "pa")
    private int page = 1;
    @JSONField(name = "ot")
    private int orderType = 1;
    @JSONField(name = "li")
    private int limit = 10;
    @JSONField(name = "ob")
    private int orderBy = 1;

    /**
     * Left null by default; the annotation marks it as a nested Where object under key "w", so an
     * unfiltered table sends no filter values.
     */
    @JSONField(name = "w", isObject = true, classType = Where.class)
    private Where where;

    public int getLimit() {
        return this.limit;
    }

    public int getOrderBy() {
        return this.orderBy;
    }

    public int getOrderType() {
        return this.orderType;
    }

    public int getPage() {
        return this.page;
    }

    public Where getWhere() {
        return this.where;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setWhere(Where where) {
        this.where = where;
    }
}
