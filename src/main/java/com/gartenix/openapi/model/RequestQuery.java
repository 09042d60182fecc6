/*
 * Base request query holding one action, which starts as QueryAction.NULL rather than null, so
 * getAction returns non-null unless setAction is given null.
 */
package com.gartenix.openapi.model;

import com.gartenix.openapi.ann.JSONField;

import unnamed.QueryAction;
import unnamed.BaseModel;

public class RequestQuery extends BaseModel {
    @JSONField(name="a", isEnum = true)
	protected QueryAction action = QueryAction.NULL;

	public QueryAction getAction() {
		return action;
	}

	public void setAction(QueryAction action) {
		this.action = action;
	}

}
