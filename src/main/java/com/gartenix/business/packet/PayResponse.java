/*
 * Response packet holding a PayResponseQuery under JSON key "q" in a package-private field that
 * starts as an empty instance.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.PayResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

public class PayResponse extends Response {
	@JSONField(name="q",isObject=true,classType=PayResponseQuery.class)
	PayResponseQuery query = new PayResponseQuery();

	@Override
	public PayResponseQuery getQuery() {
		return query;
	}

	public void setQuery(PayResponseQuery query) {
		this.query = query;
	}

}
