/*
 * Response packet whose payload, an ApplyResponseQuery mapped to JSON key "q" and marked as an
 * object, starts as an empty instance and is returned through a covariant getQuery override.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.ApplyResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

public class ApplyDetailsResponse extends Response {
	@JSONField(name="q", isObject = true, classType = ApplyResponseQuery.class)
	private ApplyResponseQuery query = new ApplyResponseQuery();

	@Override
	public ApplyResponseQuery getQuery() {
		return query;
	}

	public void setQuery(ApplyResponseQuery query) {
		this.query = query;
	}

}
