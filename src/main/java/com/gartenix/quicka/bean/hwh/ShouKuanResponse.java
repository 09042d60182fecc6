package com.gartenix.quicka.bean.hwh;

/**
 * Reply of the card-payment portal's state queries (queryUserRegisterState, queryDeviceState):
 * rcode "000" ready, "1" not registered, "2"/"3" refused with error.
 */
public class ShouKuanResponse {
	private String rcode;
	private String rmsg;
	private String error;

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
