/*
 * Response query body holding a status code, description, expiry and timestamp. It overrides the
 * inherited timestamp accessors so they read and write this class's own field.
 */
package com.gartenix.openapi.model;

import com.gartenix.openapi.ann.JSONField;

import unnamed.BaseModel;

public class ResponseQuery extends BaseModel {
	@JSONField(name="s")
	private int status;
	@JSONField(name="d")
	private String desc;
	private String expire;
	@JSONField(name="t")
	private String timestamp;

	public String getDesc() {
		return desc;
	}

	public String getExpire() {
		return expire;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public String getTimestamp() {
		return timestamp;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
