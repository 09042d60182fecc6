package com.gartenix.quicka.bean.hwh;

/**
 * Reply of the salesman side REST calls (linhui, introduceCard, registerEmail ...): result is set
 * on success (for linhui the new crystal balance), error otherwise.
 */
public class LingHuiResponse {
	private String result;
	private String error;

	public String getResult() {
		return result;
	}

	public String getError() {
		return error;
	}
}
