/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush), which no registry serves.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	static boolean debug;

	/** With debug on, XGPushManager logs each delivery under the tag "XGPush". */
	public static void enableDebug(Context context, boolean debug) {
		XGPushConfig.debug = debug;
	}
}
