/*
 * List response holding a RegionListResponseQuery under JSON key "q" as an object, in a
 * package-private field that starts as an empty instance.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.RegionListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.ListResponse;

public final class RegionListResponse extends ListResponse {
	
	@JSONField(name = "q", isObject = true, classType = RegionListResponseQuery.class)
	RegionListResponseQuery query = new RegionListResponseQuery();

	@Override
	public RegionListResponseQuery getQuery() {
		return query;
	}

	public void setQuery(RegionListResponseQuery query) {
		this.query = query;
	}

}
