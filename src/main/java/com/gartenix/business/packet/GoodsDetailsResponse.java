/*
 * Response packet whose GoodsResponseQuery payload maps to JSON key "q" as an object; it starts as
 * an empty instance that getQuery returns.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.GoodsResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

public class GoodsDetailsResponse extends Response {
	@JSONField(name="q", isObject = true, classType = GoodsResponseQuery.class)
	private GoodsResponseQuery query = new GoodsResponseQuery();

	@Override
	public GoodsResponseQuery getQuery() {
		return query;
	}

	public void setQuery(GoodsResponseQuery query) {
		this.query = query;
	}

}
