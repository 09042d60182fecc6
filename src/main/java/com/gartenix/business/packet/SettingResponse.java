/*
 * Response packet that carries a SettingResponseQuery as its payload and overrides getQuery to
 * return that concrete type.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.SettingResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

/**
 * The type Setting response.
 */
public class SettingResponse extends Response {

	/**
	 * Starts as an empty query, so getQuery has an object before setQuery is called.
	 */
	@JSONField(classType= SettingResponseQuery.class, isObject= true, name= "q")
	private SettingResponseQuery query = new SettingResponseQuery();

	@Override
	public SettingResponseQuery getQuery() {
		return query;
	}

	public void setQuery(SettingResponseQuery query) {
		this.query = query;
	}
}
