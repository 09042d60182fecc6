/*
 * List response whose private ReferenceListResponseQuery payload maps to JSON key "q" as an
 * object, starts as an empty instance, and is reached only through getQuery and setQuery.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.ReferenceListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.ListResponse;

public class ReferenceItemListResponse extends ListResponse {
	@JSONField(name="q", isObject = true, classType = ReferenceListResponseQuery.class)
	private ReferenceListResponseQuery query = new ReferenceListResponseQuery();

	@Override
	public ReferenceListResponseQuery getQuery() {
		return query;
	}

	public void setQuery(ReferenceListResponseQuery query) {
		this.query = query;
	}
	

}
