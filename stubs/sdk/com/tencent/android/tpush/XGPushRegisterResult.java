/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush), which no registry serves.
 * What XGPushBaseReceiver.onRegisterResult receives.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
	private final String token;

	XGPushRegisterResult(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "XGPushRegisterResult [token=" + token + "]";
	}
}
