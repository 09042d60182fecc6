/*
 * Request packet that sends a UserRequestQuery under the JSON key "q"; callers fill it through
 * getQuery or replace it with setQuery.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.UserRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

/**
 * User update request
 */
public class UserUpdateRequest extends Request {
	/**
	 * Pre-created, so getQuery returns an object ready to populate.
	 */
	@JSONField(classType= UserRequestQuery.class, isObject= true, name= "q")
	private UserRequestQuery query = new UserRequestQuery();

	@Override
	public UserRequestQuery getQuery() {
		return query;
	}

	public void setQuery(UserRequestQuery query) {
		this.query = query;
	}
}
