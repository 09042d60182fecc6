/*
 * List response whose RemindListResponseQuery payload maps to JSON key "q" as an object and starts
 * as an empty instance that getQuery returns.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.RemindListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.ListResponse;

public final class RemindListResponse extends ListResponse {
	
	@JSONField(name = "q", isObject = true, classType = RemindListResponseQuery.class)
	RemindListResponseQuery query = new RemindListResponseQuery();

	@Override
	public RemindListResponseQuery getQuery() {
		return query;
	}

	public void setQuery(RemindListResponseQuery query) {
		this.query = query;
	}

}
