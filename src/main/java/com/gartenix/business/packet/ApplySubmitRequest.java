/*
 * Request packet carrying an ApplyRequestQuery under JSON key "q"; the field is protected, so
 * subclasses can reach it, and starts as an empty instance.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.ApplyRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

public class ApplySubmitRequest extends Request {
	@JSONField(name = "q", isObject = true, classType = ApplyRequestQuery.class)
	protected ApplyRequestQuery query = new ApplyRequestQuery();

	@Override
	public ApplyRequestQuery getQuery() {
		return query;
	}

	public void setQuery(ApplyRequestQuery query) {
		this.query = query;
	}

}
