/*
 * Response query that can hold a User, a Salesman, or both. Each is declared a nested object of
 * its own type by its JSONField mark. Neither is set by default, so callers must expect null in
 * either one.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Salesman;
import com.gartenix.business.model.User;
import com.gartenix.openapi.ann.JSONField;

/**
 * Reply query carrying the session's client or salesman.
 */
public class UserResponseQuery extends com.gartenix.openapi.model.ResponseQuery {
    @JSONField(isObject = true, classType = User.class)
    private User user;
    @JSONField(isObject = true, classType = Salesman.class)
    private Salesman salesman;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Salesman getSalesman() {
        return salesman;
    }

    public void setSalesman(Salesman salesman) {
        this.salesman = salesman;
    }
}
