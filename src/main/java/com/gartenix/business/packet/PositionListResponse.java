/*
 * List response whose payload is a SalesmanListResponseQuery, the same type RankListResponse uses,
 * mapped to JSON key "q" and starting as an empty instance in a package-private field.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.SalesmanListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.ListResponse;

public final class PositionListResponse extends ListResponse {
	
	@JSONField(name="q", isObject = true, classType = SalesmanListResponseQuery.class)
	SalesmanListResponseQuery query              = new SalesmanListResponseQuery();

	@Override
	public SalesmanListResponseQuery getQuery() {
		return query;
	}

	public void setQuery(SalesmanListResponseQuery query) {
		this.query = query;
	}

}
