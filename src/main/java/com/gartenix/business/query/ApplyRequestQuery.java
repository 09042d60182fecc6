/*
 * Request query that adds one Apply object, marked as a nested object of type Apply, to the base
 * RequestQuery fields.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Apply;
import com.gartenix.openapi.ann.JSONField;

/**
 * Query carrying an application.
 */
public class ApplyRequestQuery extends com.gartenix.openapi.model.RequestQuery {
    @JSONField(isObject = true, classType = Apply.class)
    private Apply apply;

    public Apply getApply() {
        return apply;
    }

    public void setApply(Apply apply) {
        this.apply = apply;
    }
}
