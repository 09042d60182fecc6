package com.gartenix.quicka.bean.hwh;

/**
 * Reply of the card-payment portal's signature upload (uploadElectrecSign): the receipt's url, or
 * the error text when no receipt was made.
 */
public class SubmitSignResponse {
	private String rcode;
	private String url;
	private String error;

	public String getRcode() {
		return rcode;
	}

	public String getUrl() {
		return url;
	}

	public String getError() {
		return error;
	}
}
