package com.gartenix.openapi.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.RequestQuery;

import unnamed.BaseModel;
import unnamed.SessionStore;

/**
 * Common request envelope: namespace "n" (the class name without "Request"), session "s",
 * timestamp "t" and query "q". The session is the one held in SessionStore when the packet is made.
 */
public abstract class Request extends BaseModel {
    private static boolean openMd5;

    @JSONField(name = "n")
    protected String namespace;
    @JSONField(name = "s")
    protected String session;
    @JSONField(name = "t")
    protected String timestamp;
    @JSONField(name = "q", isObject = true, classType = RequestQuery.class)
    protected RequestQuery query = new RequestQuery();

    public Request() {
        String name = getClass().getSimpleName();
        namespace = name.endsWith("Request") ? name.substring(0, name.length() - "Request".length()) : name;
        session = SessionStore.session;
    }

    public static void setOpenMd5(boolean open) {
        openMd5 = open;
    }

    public static boolean isOpenMd5() {
        return openMd5;
    }

    public String getNameSpace() {
        return namespace;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public RequestQuery getQuery() {
        return query;
    }

    public void setQuery(RequestQuery query) {
        this.query = query;
    }
}
