/*
 * Request packet carrying a RemindRequestQuery under JSON key "q"; unlike the other request
 * packets here with a query field, the field is private, so subclasses must use getQuery.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.RemindRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

public class RemindSubmitRequest  extends Request {
	@JSONField(name="q", isObject = true, classType = RemindRequestQuery.class)
	private RemindRequestQuery query = new RemindRequestQuery();

	@Override
	public RemindRequestQuery getQuery() {
		return query;
	}

	public void setQuery(RemindRequestQuery query) {
		this.query = query;
	}
	

}
