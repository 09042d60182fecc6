/*
 * Stand-in for the share SDK (com.umeng.socialize, 4.x API as this code calls it), which no
 * registry serves. One share service per descriptor
 * (unnamed.ShareServiceFactory.getUMSocialService); it holds the default text and media that
 * unnamed.ShareHelper sends.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.media.UMediaObject;

import unnamed.ShareComponent;

public class UMSocialService {
	private final Config config = new Config();
	private String shareText;
	private UMediaObject shareMedia;

	public UMSocialService() {
	}

	/** Sets the text shared when ShareHelper is given no content. */
	public void setShareContent(String shareText) {
		this.shareText = shareText;
	}

	/** Sets the media shared with the text. */
	public void setShareMedia(UMediaObject shareMedia) {
		this.shareMedia = shareMedia;
	}

	public Config getConfig() {
		return config;
	}

	public String getShareText() {
		return shareText;
	}

	public UMediaObject getShareMedia() {
		return shareMedia;
	}

	public static final class Config {
		/** The request code ShareHelper starts the share activity with. */
		public static final int SHARE_REQUEST_CODE = 0x5a1e;

		private final ShareComponent resultHandler = new ShareComponent();
		private String callbackUrl;
		private boolean handlesResults;

		Config() {
		}

		/** Sets the sign-in callback URL. There is no sign-in server here, so it is only kept. */
		public void setSinaCallbackUrl(String callbackUrl) {
			this.callbackUrl = callbackUrl;
		}

		/**
		 * Turns on the handler for the share activity's result; getSsoHandler(int) answers only after
		 * this.
		 */
		public void enableSsoHandler() {
			handlesResults = true;
		}

		/** The handler for an activity result with this request code, or null if it is not ours. */
		public ShareComponent getSsoHandler(int requestCode) {
			return handlesResults && requestCode == SHARE_REQUEST_CODE ? resultHandler : null;
		}
	}
}
