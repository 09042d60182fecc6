/*
 * Base query for submit packets that adds a type, a mobile number, an open flag, a Where object
 * and a User to RequestQuery.
 */
package com.gartenix.openapi.model;

import com.gartenix.business.model.User;
import com.gartenix.openapi.ann.JSONField;

/**
 * Query of a submit packet. Numbers start at -1 (not set) and are then left out of the JSON.
 */
public class SubmitRequestQuery extends RequestQuery {
    /**
     * -1 means not set for both type and open. A real value must be set explicitly, so a query
     * built without setters still carries -1.
     */
    private int type = -1;
    private String mobile;
    private int open = -1;
    /**
     * Written under the short key "w" rather than the field name, as a nested Where object.
     */
    @JSONField(name = "w", isObject = true, classType = Where.class)
    private Where where;
    @JSONField(isObject = true, classType = User.class)
    private User user;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public Where getWhere() {
        return where;
    }

    public void setWhere(Where where) {
        this.where = where;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
