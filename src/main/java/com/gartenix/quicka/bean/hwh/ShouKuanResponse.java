package com.gartenix.quicka.bean.hwh;

/**
 * Pay-portal reply about a merchant's card reader: rcode "000" ready, "1" not registered, "2"
 * refused with error; every field is a nullable string.
 */
public class ShouKuanResponse {
	public String rcode;
	public String rmsg;
	public String error;

	public String getRcode() {
		return rcode;
	}

	public String getRmsg() {
		return rmsg;
	}

	public String getError() {
		return error;
	}
}
