/*
 * Stand-in for the share SDK (com.umeng.socialize, 4.x API as this code calls it), which no
 * registry serves. An image resource of the app, shared as an android.resource: stream.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;

public class UMImage implements UMediaObject {
	private final Uri uri;

	public UMImage(Context context, int resId) {
		uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
	}

	public Uri getUri() {
		return uri;
	}
}
