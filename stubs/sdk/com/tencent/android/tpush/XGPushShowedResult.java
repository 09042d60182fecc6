/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush), which no registry serves.
 * A notification that was put in the status bar, as XGPushBaseReceiver.onNotifactionShowedResult
 * receives it.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
	private final String title;
	private final String content;
	private final String customContent;
	private final int notifactionId;

	XGPushShowedResult(String title, String content, String customContent, int notifactionId) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
		this.notifactionId = notifactionId;
	}

	/** The JSON text the sender attached, or null. */
	public String getCustomContent() {
		return customContent;
	}

	/** The id the notification was posted under in NotificationManager. */
	public int getNotifactionId() {
		return notifactionId;
	}

	@Override
	public String toString() {
		return "XGPushShowedResult [title=" + title + ", content=" + content
				+ ", customContent=" + customContent + ", notifactionId=" + notifactionId + "]";
	}
}
