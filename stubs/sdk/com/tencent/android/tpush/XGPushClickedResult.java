/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush), which no registry serves.
 * A notification that was opened or cleared, as XGPushBaseReceiver.onNotifactionClickedResult
 * receives it.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
	public static final int NOTIFACTION_CLICKED_TYPE = 0;
	public static final int NOTIFACTION_DELETED_TYPE = 2;

	private final String title;
	private final String content;
	private final String customContent;
	private final int actionType;

	XGPushClickedResult(String title, String content, String customContent, int actionType) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
		this.actionType = actionType;
	}

	/** NOTIFACTION_CLICKED_TYPE or NOTIFACTION_DELETED_TYPE. */
	public int getActionType() {
		return actionType;
	}

	/** The JSON text the sender attached, or null. */
	public String getCustomContent() {
		return customContent;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [title=" + title + ", content=" + content
				+ ", customContent=" + customContent + ", actionType=" + actionType + "]";
	}
}
