/*
 * Submit request carrying a FinancialSubmitRequestQuery, serialized under JSON key "q" as an
 * object. The protected field starts as an empty instance, and getQuery overrides the base
 * accessor with this narrower type.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.hss.FinancialSubmitRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.SubmitRequest;

public class FinancialSubmitRequest extends SubmitRequest {
	@JSONField(name="q", isObject = true, classType = FinancialSubmitRequestQuery.class)
	protected FinancialSubmitRequestQuery query = new FinancialSubmitRequestQuery();

	@Override
	public FinancialSubmitRequestQuery getQuery() {
		return query;
	}

	public void setQuery(FinancialSubmitRequestQuery query) {
		this.query = query;
	}

}
