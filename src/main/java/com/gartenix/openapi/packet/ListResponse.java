/*
 * Base for list responses: getQuery is narrowed to return a ListResponseQuery decoded from key
 * "q".
 */
package com.gartenix.openapi.packet;

import com.gartenix.business.query.ListResponseQuery;
import com.gartenix.openapi.ann.JSONField;

public abstract class ListResponse extends Response {
    /**
     * Has no initializer, so getQuery returns null until setQuery or decoding fills it.
     */
    @JSONField(classType = ListResponseQuery.class, isObject = true, name = "q")
    ListResponseQuery query;

    @Override
    public ListResponseQuery getQuery() {
        return this.query;
    }

    public void setQuery(ListResponseQuery query) {
        this.query = query;
    }
}
