/*
 * List response packet holding an ApplyListResponseQuery under JSON key "q", marked as an object.
 * The field is package-private and starts as an empty instance, which getQuery returns.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.ApplyListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.ListResponse;

public final class ApplyListResponse extends ListResponse {

	@JSONField(name="q", isObject = true, classType = ApplyListResponseQuery.class)
    ApplyListResponseQuery query              = new ApplyListResponseQuery();

	@Override
	public ApplyListResponseQuery getQuery() {
		return query;
	}

	public void setQuery(ApplyListResponseQuery query) {
		this.query = query;
	}

}
