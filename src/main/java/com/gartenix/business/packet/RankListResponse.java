/*
 * Response packet holding a SalesmanListResponseQuery under JSON key "q"; it extends plain
 * Response rather than ListResponse, and the payload starts as an empty instance.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.SalesmanListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

public class RankListResponse extends Response {
	
	@JSONField(name = "q", isObject = true, classType = SalesmanListResponseQuery.class)
	SalesmanListResponseQuery query = new SalesmanListResponseQuery();

	@Override
	public SalesmanListResponseQuery getQuery() {
		return query;
	}

	public void setQuery(SalesmanListResponseQuery query) {
		this.query = query;
	}
	
}
