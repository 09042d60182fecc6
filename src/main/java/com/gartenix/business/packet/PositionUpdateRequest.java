/*
 * Request packet carrying an AddressRequestQuery under JSON key "q" as an object, in a protected
 * field that starts as an empty instance.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.AddressRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

public class PositionUpdateRequest extends Request {
	@JSONField(name = "q", isObject = true, classType = AddressRequestQuery.class)
	protected AddressRequestQuery query = new AddressRequestQuery();

	@Override
	public AddressRequestQuery getQuery() {
		return query;
	}

	public void setQuery(AddressRequestQuery query) {
		this.query = query;
	}
	

}
