/*
 * Request whose query is a SubmitRequestQuery sent under key "q". The query is created empty with
 * each request and can be replaced through setQuery.
 */
package com.gartenix.openapi.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.SubmitRequestQuery;

public class SubmitRequest extends Request {
    @JSONField(name = "q", isObject = true, classType = SubmitRequestQuery.class)
    protected SubmitRequestQuery query = new SubmitRequestQuery();

    @Override
    public SubmitRequestQuery getQuery() {
        return query;
    }

    public void setQuery(SubmitRequestQuery query) {
        this.query = query;
    }
}
