/*
 * Response packet whose ApplySubmitResponseQuery payload maps to JSON key "q" as an object,
 * starting as an empty instance and returned by a covariant getQuery override.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.hss.ApplySubmitResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

public class ApplySubmitResponse extends Response {
	@JSONField(name="q", isObject = true, classType = ApplySubmitResponseQuery.class)
	private ApplySubmitResponseQuery query = new ApplySubmitResponseQuery();

	public void setQuery(ApplySubmitResponseQuery query) {
		this.query = query;
	}

	@Override
	public ApplySubmitResponseQuery getQuery() {
		return query;
	}
}
