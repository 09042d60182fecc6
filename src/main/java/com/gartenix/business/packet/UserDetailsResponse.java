/*
 * Response packet whose payload is a UserResponseQuery, mapped to the JSON key "q" and returned by
 * a covariant getQuery.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.UserResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

/**
 * User details response<br>
 */

public class UserDetailsResponse extends Response {
	/**
	 * Begins as an empty query rather than null.
	 */
	@JSONField(classType= UserResponseQuery.class, isObject= true, name= "q")
	private UserResponseQuery query = new UserResponseQuery();


	@Override
	public UserResponseQuery getQuery() {
		return query;
	}

	public void setQuery(UserResponseQuery query) {
		this.query = query;
	}
}
