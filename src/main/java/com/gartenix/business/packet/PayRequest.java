/*
 * Submit request whose payload is a ConsultPayRequestQuery under JSON key "q"; the protected field
 * starts as an empty instance, and getQuery returns it with that type.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.hss.ConsultPayRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.SubmitRequest;

public class PayRequest extends SubmitRequest {
	@JSONField(name="q", isObject = true, classType = ConsultPayRequestQuery.class)
	protected ConsultPayRequestQuery query = new ConsultPayRequestQuery();

	@Override
	public ConsultPayRequestQuery getQuery() {
		return query;
	}

	public void setQuery(ConsultPayRequestQuery query) {
		this.query = query;
	}
}
