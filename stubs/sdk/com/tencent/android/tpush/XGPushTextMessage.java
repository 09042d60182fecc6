/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush), which no registry serves.
 * A pass-through (text) message, as XGPushBaseReceiver.onTextMessage receives it.
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {
	private final String title;
	private final String content;
	private final String customContent;

	XGPushTextMessage(String title, String content, String customContent) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	@Override
	public String toString() {
		return "XGPushTextMessage [title=" + title + ", content=" + content
				+ ", customContent=" + customContent + "]";
	}
}
