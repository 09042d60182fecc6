/*
 * Base for decoded server responses: namespace, session, timestamps and a ResponseQuery status
 * body, each mapped to a short JSON key. Subclasses such as ListResponse declare their own query
 * field and override getQuery. Code should therefore read the query through getQuery, not through
 * this field.
 */
package com.gartenix.openapi.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.ResponseQuery;

import unnamed.BaseModel;

public abstract class Response extends BaseModel {
    @JSONField(name = "n")
    protected String namespace;
    /**
     * Starts as an empty ResponseQuery, so getQuery on a freshly built Response returns an object
     * rather than null.
     */
    @JSONField(classType = ResponseQuery.class, isObject = true, name = "q")
    protected ResponseQuery query = new ResponseQuery();
    @JSONField(name = "s")
    protected String session;
    @JSONField(name = "t")
    protected String timestamp;
    @JSONField(name = "t")
    protected String timestampLatest;

    public String getNamespace() {
        return this.namespace;
    }

    public ResponseQuery getQuery() {
        return this.query;
    }

    public String getSession() {
        return this.session;
    }

    /**
     * Overrides the inherited accessor, so callers holding a BaseModel read this response's
     * timestamp field, not timestampLatest.
     */
    @Override
    public String getTimestamp() {
        return this.timestamp;
    }

    public String getTimestampLatest() {
        return this.timestampLatest;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setQuery(ResponseQuery query) {
        this.query = query;
    }

    public void setSession(String session) {
        this.session = session;
    }

    @Override
    @JSONField(name = "t")
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTimestampLatest(String timestampLatest) {
        this.timestampLatest = timestampLatest;
    }
}
