/*
 * Request query that can carry a User, a Salesman, or both. Each is declared a nested object of
 * its own type by a JSONField mark. Neither has a default, so either may stay null.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Salesman;
import com.gartenix.business.model.User;
import com.gartenix.openapi.ann.JSONField;

/**
 * Query carrying a client or salesman profile.
 */
public class UserRequestQuery extends com.gartenix.openapi.model.RequestQuery {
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
