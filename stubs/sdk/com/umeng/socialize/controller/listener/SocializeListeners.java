/*
 * Stand-in for the share SDK (com.umeng.socialize, 4.x API as this code calls it), which no
 * registry serves.
 */
package com.umeng.socialize.controller.listener;

import unnamed.SharePlatform;
import unnamed.SocializeResponse;

public class SocializeListeners {

	/** Told about each share that ShareHelper hands off. */
	public interface SnsPostListener {
		/** The share starts. */
		void onStart();

		/** The share ended: eCode 200 when it was handed to an app, another code when not. */
		void onComplete(SharePlatform platform, int eCode, SocializeResponse response);
	}
}
