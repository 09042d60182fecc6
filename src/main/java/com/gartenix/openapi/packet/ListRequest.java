/*
 * Base for list-fetching requests: it replaces the inherited query with a ListRequestQuery sent
 * under key "q" and seeds that query with a default Table.
 */
package com.gartenix.openapi.packet;

import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.Table;

public abstract class ListRequest extends Request {
    @JSONField(name = "q", isObject = true, classType = ListRequestQuery.class)
    protected ListRequestQuery query = new ListRequestQuery();

    /**
     * Runs after the field initializer, so query is non-null here; a later setQuery drops this
     * Table unless the new query brings its own.
     */
    public ListRequest() {
        this.query.setTable(new Table());
    }

    @Override
    public ListRequestQuery getQuery() {
        return this.query;
    }

    public void setQuery(ListRequestQuery query) {
        this.query = query;
    }
}
