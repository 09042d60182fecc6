/*
 * Request packet carrying an OrderSubmitRequestQuery under JSON key "q" as an object, held in a
 * protected field that starts as an empty instance.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.hss.OrderSubmitRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

public class OrderSubmitRequest extends Request {
	@JSONField(name = "q", isObject = true, classType = OrderSubmitRequestQuery.class)
	protected OrderSubmitRequestQuery query = new OrderSubmitRequestQuery();

	@Override
	public OrderSubmitRequestQuery getQuery() {
		return query;
	}

	public void setQuery(OrderSubmitRequestQuery query) {
		this.query = query;
	}

}
