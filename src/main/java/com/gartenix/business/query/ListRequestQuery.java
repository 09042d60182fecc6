package com.gartenix.business.query;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.Table;

/**
 * Query of a list packet: the action and the paging/filter table.
 */
public class ListRequestQuery extends com.gartenix.openapi.model.RequestQuery {
    @JSONField(isObject = true, classType = Table.class)
    private Table table;

    public Table getTable() {
        return table;
    }

    public void setTable(Table table) {
        this.table = table;
    }
}
