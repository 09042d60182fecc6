/*
 * List response holding a GoodsListResponseQuery under JSON key "q". The field has no initializer,
 * so getQuery returns null until setQuery or other code assigns it.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.GoodsListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.ListResponse;

public final class GoodsListResponse extends ListResponse {

	@JSONField(name="q", isObject = true, classType = GoodsListResponseQuery.class)
    GoodsListResponseQuery query              ;

	@Override
	public GoodsListResponseQuery getQuery() {
		return query;
	}

	public void setQuery(GoodsListResponseQuery query) {
		this.query = query;
	}
}
