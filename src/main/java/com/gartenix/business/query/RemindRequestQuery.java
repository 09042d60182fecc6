/*
 * Request query that wraps one Remind object, mapped as a nested object under the JSON key
 * "remind".
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Remind;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.RequestQuery;

/**
 * The type Remind request query.
 */
public class RemindRequestQuery extends RequestQuery {


    /**
     * Stays null until setRemind assigns it.
     */
    @JSONField(classType = Remind.class, isObject = true, name = "remind")
    private Remind remind;

    public Remind getRemind() {
        return remind;
    }

    public void setRemind(Remind remind) {
        this.remind = remind;
    }
}
