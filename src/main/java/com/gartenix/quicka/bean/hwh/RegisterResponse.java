/*
 * Plain holder of five public string fields, with no logic.
 */
package com.gartenix.quicka.bean.hwh;

public class RegisterResponse {
	public String entId;
	public String trace;
	public String rcode;
	public String rmsg;

	public String error;
}
